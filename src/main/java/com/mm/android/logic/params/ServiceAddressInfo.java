/*
 * Holds sixteen service addresses as strings, with a getter and a setter for each. setAll_Addr
 * fills them in bulk from one JSON text whose keys are the field names.
 */
package com.mm.android.logic.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service addresses of the user's cloud region ("host:port" each), as handed to MainActivity
 * after login and kept in AppPrefs2.
 */
public class ServiceAddressInfo {
    /**
     * Every address starts as "" rather than null, so a getter returns an empty string until
     * something is set.
     */
    private String UAD_Addr = "";
    private String VQS_Addr = "";
    private String FAQ_Addr = "";
    private String CFS_Addr = "";
    private String CS_Addr = "";
    private String AS_Addr = "";
    private String ViewWeb_Addr = "";
    private String ShareWeb_Addr = "";
    private String USV_Addr = "";
    private String MSSLB_Addr = "";
    private String MTSLB_Addr = "";
    private String IFTTT_Addr = "";
    private String SAAS_Addr = "";
    private String DUS_Addr = "";
    private String HTTPS_DUS_Addr = "";
    private String EPNS_Addr = "";

    public String getUAD_Addr() {
        return UAD_Addr;
    }

    /**
     * The setters store whatever they are given, null included, and do not check the text against
     * the "host:port" form.
     */
    public void setUAD_Addr(String addr) {
        UAD_Addr = addr;
    }

    public String getVQS_Addr() {
        return VQS_Addr;
    }

    public void setVQS_Addr(String addr) {
        VQS_Addr = addr;
    }

    public String getFAQ_Addr() {
        return FAQ_Addr;
    }

    public void setFAQ_Addr(String addr) {
        FAQ_Addr = addr;
    }

    public String getCFS_Addr() {
        return CFS_Addr;
    }

    public void setCFS_Addr(String addr) {
        CFS_Addr = addr;
    }

    public String getCS_Addr() {
        return CS_Addr;
    }

    public void setCS_Addr(String addr) {
        CS_Addr = addr;
    }

    public String getAS_Addr() {
        return AS_Addr;
    }

    public void setAS_Addr(String addr) {
        AS_Addr = addr;
    }

    public String getViewWeb_Addr() {
        return ViewWeb_Addr;
    }

    public void setViewWeb_Addr(String addr) {
        ViewWeb_Addr = addr;
    }

    public String getShareWeb_Addr() {
        return ShareWeb_Addr;
    }

    public void setShareWeb_Addr(String addr) {
        ShareWeb_Addr = addr;
    }

    public String getUSV_Addr() {
        return USV_Addr;
    }

    public void setUSV_Addr(String addr) {
        USV_Addr = addr;
    }

    public String getMSSLB_Addr() {
        return MSSLB_Addr;
    }

    public void setMSSLB_Addr(String addr) {
        MSSLB_Addr = addr;
    }

    public String getMTSLB_Addr() {
        return MTSLB_Addr;
    }

    public void setMTSLB_Addr(String addr) {
        MTSLB_Addr = addr;
    }

    public String getIFTTT_Addr() {
        return IFTTT_Addr;
    }

    public void setIFTTT_Addr(String addr) {
        IFTTT_Addr = addr;
    }

    public String getSAAS_Addr() {
        return SAAS_Addr;
    }

    public void setSAAS_Addr(String addr) {
        SAAS_Addr = addr;
    }

    public String getDUS_Addr() {
        return DUS_Addr;
    }

    public void setDUS_Addr(String addr) {
        DUS_Addr = addr;
    }

    public String getHTTPS_DUS_Addr() {
        return HTTPS_DUS_Addr;
    }

    public void setHTTPS_DUS_Addr(String addr) {
        HTTPS_DUS_Addr = addr;
    }

    public String getEPNS_Addr() {
        return EPNS_Addr;
    }

    public void setEPNS_Addr(String addr) {
        EPNS_Addr = addr;
    }

    /**
     * Fills every address from a JSON object keyed "<NAME>_Addr" (e.g. "CFS_Addr"); keys that are
     * missing leave their address unchanged, and text that is not JSON changes nothing.
     */
    public void setAll_Addr(String json) {
        // A null text returns at once and leaves every address as it was.
        if (json == null) {
            return;
        }
        // The JSONObject is parsed before any field is touched. If the text fails to parse,
        // control jumps to the catch with all sixteen addresses unchanged.
        try {
            JSONObject obj = new JSONObject(json);
            // optString returns the current value when the key is absent, so a partial object
            // updates only the keys it names. For example, with CS_Addr already "a:1", the text
            // {"UAD_Addr":"b:2"} sets UAD_Addr to "b:2" and keeps CS_Addr "a:1" and the other
            // fourteen as they were.
            UAD_Addr = obj.optString("UAD_Addr", UAD_Addr);
            VQS_Addr = obj.optString("VQS_Addr", VQS_Addr);
            FAQ_Addr = obj.optString("FAQ_Addr", FAQ_Addr);
            CFS_Addr = obj.optString("CFS_Addr", CFS_Addr);
            CS_Addr = obj.optString("CS_Addr", CS_Addr);
            AS_Addr = obj.optString("AS_Addr", AS_Addr);
            ViewWeb_Addr = obj.optString("ViewWeb_Addr", ViewWeb_Addr);
            ShareWeb_Addr = obj.optString("ShareWeb_Addr", ShareWeb_Addr);
            USV_Addr = obj.optString("USV_Addr", USV_Addr);
            MSSLB_Addr = obj.optString("MSSLB_Addr", MSSLB_Addr);
            MTSLB_Addr = obj.optString("MTSLB_Addr", MTSLB_Addr);
            IFTTT_Addr = obj.optString("IFTTT_Addr", IFTTT_Addr);
            SAAS_Addr = obj.optString("SAAS_Addr", SAAS_Addr);
            DUS_Addr = obj.optString("DUS_Addr", DUS_Addr);
            HTTPS_DUS_Addr = obj.optString("HTTPS_DUS_Addr", HTTPS_DUS_Addr);
            EPNS_Addr = obj.optString("EPNS_Addr", EPNS_Addr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
