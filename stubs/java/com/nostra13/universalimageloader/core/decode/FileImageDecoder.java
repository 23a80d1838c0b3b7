// Stand-in for the FileImageDecoder interface of the modified Universal-Image-Loader fork the app
// was built with, which can't be had here (UIL 1.9.5 from Maven Central lacks it): a decoder
// turns a downloaded (encrypted) image file into a readable one.
package com.nostra13.universalimageloader.core.decode;

import java.io.File;

public interface FileImageDecoder {
    File fileImageDecode(File imageFile);
}
