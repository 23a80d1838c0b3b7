// Stand-in for LoadSir (com.kingja.loadsir), which is not served by Maven Central and can't be had
// here: the content state: the registered view itself is shown.
package com.kingja.loadsir.callback;

public class SuccessCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }
}
