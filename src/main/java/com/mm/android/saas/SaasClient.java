/*
 * Wraps the Telberen HTTP client as one shared instance that sends requests, logs them, optionally
 * reports their sizes, and turns every failure into a BusinessException with an app-level error
 * code. Both public request methods go through executeRequest. It checks network availability,
 * calls the superclass request_cost, records stats, and then hands the response to checkResponse.
 * checkResponse returns only for HTTP 200 with API result 0 or 10000 and throws in every other
 * case. The username and passwordMd5 fields hold the last credentials, so the password-only
 * setters can reuse the stored username. configure sets the host on this client and writes client
 * identity and user-agent data through TelberenClientEnvironment's static setters.
 */
package com.mm.android.saas;

import android.content.Context;
import android.os.Build;

import com.telberen.client.TelberenClient;
import com.telberen.client.TelberenClientEnvironment;
import com.telberen.client.TelberenRequest;
import com.telberen.client.TelberenResponse;
import com.mm.android.app.ProviderFactory;
import com.mm.android.eventlog.EventLogReportManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Telberen client that sends requests and turns server result codes into {@link BusinessException}s.
 */
public class SaasClient extends TelberenClient {
    /**
     * The single shared instance. It is volatile so that the unlocked read in getInstance cannot
     * see a reference to a partly constructed object under the Java memory model.
     */
    private static volatile SaasClient INSTANCE;

    /**
     * Holds the last username passed to setAuth or setAuthWithMd5. The password-only setters pass
     * it on unchanged, so it is still null if they run before either of those.
     */
    private String username = null;
    /**
     * Holds the last password value given to any auth setter. Each log line in this class that
     * mentions it prints *** in its place.
     */
    private String passwordMd5 = null;

    /**
     * Default timeout in milliseconds used by request(). requestWithTimeout does not read it,
     * because its parameter of the same name shadows this field.
     */
    private final int timeoutMillis = 5000;

    /**
     * HTTP响应状态码定义
     */
    public final class HttpStatusCodes {
        /** 成功 */
        public static final int HTTP_200 = 200;
        /** 请求有误 */
        public static final int HTTP_400 = 400;
        /** 请求鉴权失败 */
        public static final int HTTP_401 = 401;
        /** 拒绝服务 */
        public static final int HTTP_403 = 403;
        /** 资源不存在 */
        public static final int HTTP_404 = 404;
        /**
         * When this is the HTTP status, checkResponse maps it to error code 6.
         */
        public static final int HTTP_412 = 412;
        /**
         * Maps to error code 7, the same code that API result 10003 gets on an HTTP 200 response.
         */
        public static final int HTTP_500 = 500;
        /** 服务不可用 */
        public static final int HTTP_503 = 503;
    }

    /**
     * API return codes.
     */
    public class ApiCodes {
        /**
         * These are compared with getApiRetCode() only when the HTTP status is 200. All values lie
         * between 1000 and 9050, below every positive ApiRetCodes value, so labels from both
         * groups can share one switch. Adding a case whose value equals an existing label is a
         * compile error.
         */
        public static final int CODE_1000 = 1000;
        public static final int CODE_1001 = 1001;
        public static final int CODE_1002 = 1002;
        public static final int CODE_1100 = 1100;
        public static final int CODE_1101 = 1101;
        public static final int CODE_1102 = 1102;
        public static final int CODE_1103 = 1103;
        public static final int CODE_1104 = 1104;
        public static final int CODE_1105 = 1105;
        public static final int CODE_1106 = 1106;
        public static final int CODE_1107 = 1107;
        public static final int CODE_1108 = 1108;
        public static final int CODE_1109 = 1109;
        public static final int CODE_1110 = 1110;
        public static final int CODE_1111 = 1111;
        public static final int CODE_1112 = 1112;
        public static final int CODE_1115 = 1115;
        public static final int CODE_1116 = 1116;
        public static final int CODE_1125 = 1125;
        public static final int CODE_1128 = 1128;
        public static final int CODE_1200 = 1200;
        public static final int CODE_1301 = 1301;
        public static final int CODE_1302 = 1302;
        public static final int CODE_1303 = 1303;
        public static final int CODE_1304 = 1304;
        public static final int CODE_1305 = 1305;
        public static final int CODE_1306 = 1306;
        public static final int CODE_1307 = 1307;
        public static final int CODE_1308 = 1308;
        public static final int CODE_1309 = 1309;
        public static final int CODE_1310 = 1310;
        public static final int CODE_1311 = 1311;
        public static final int CODE_1312 = 1312;
        public static final int CODE_1313 = 1313;
        public static final int CODE_1314 = 1314;
        public static final int CODE_1315 = 1315;
        public static final int CODE_1316 = 1316;
        public static final int CODE_1317 = 1317;
        public static final int CODE_1318 = 1318;
        public static final int CODE_1320 = 1320;
        public static final int CODE_1321 = 1321;
        public static final int CODE_1324 = 1324;
        public static final int CODE_1325 = 1325;
        public static final int CODE_1326 = 1326;
        public static final int CODE_1327 = 1327;
        public static final int CODE_1502 = 1502;
        public static final int CODE_1504 = 1504;
        /**
         * Listed out of numeric order. checkResponse maps 1150 to 2024 and 1151 to 2025.
         */
        public static final int CODE_1150 = 1150;
        public static final int CODE_1151 = 1151;
        public static final int CODE_1621 = 1621;
        public static final int CODE_1601 = 1601;
        public static final int CODE_1602 = 1602;
        public static final int CODE_1603 = 1603;
        public static final int CODE_1605 = 1605;
        public static final int CODE_1622 = 1622;
        public static final int CODE_1701 = 1701;
        public static final int CODE_1702 = 1702;
        public static final int CODE_1703 = 1703;
        public static final int CODE_1704 = 1704;
        public static final int CODE_1705 = 1705;
        public static final int CODE_1706 = 1706;
        public static final int CODE_1709 = 1709;
        public static final int CODE_1710 = 1710;
        public static final int CODE_1711 = 1711;
        public static final int CODE_1712 = 1712;
        public static final int CODE_2000 = 2000;
        public static final int CODE_2001 = 2001;
        public static final int CODE_2004 = 2004;
        /**
         * checkResponse maps this to 3013, the same code as ApiRetCodes.CODE_NEGATIVE_15000, so a
         * caller cannot tell the two apart by error code alone.
         */
        public static final int CODE_3001 = 3001;
        public static final int CODE_5001 = 5001;
        public static final int CODE_9000 = 9000;
        public static final int CODE_9025 = 9025;
        public static final int CODE_9026 = 9026;
        public static final int CODE_9050 = 9050;
    }

    /**
     * API return codes.
     */
    public class ApiRetCodes {
        /** Success */
        public static final int CODE_10000 = 10000;
        /**
         * Non-success results start here. Many map to a code of their own, but several collapse
         * onto one: 11006, 11007, 11010, 11012 and 12000 all become 3.
         */
        public static final int CODE_10001 = 10001;
        public static final int CODE_10002 = 10002;
        public static final int CODE_10003 = 10003;
        public static final int CODE_10005 = 10005;
        public static final int CODE_10006 = 10006;
        public static final int CODE_10007 = 10007;
        public static final int CODE_10008 = 10008;
        public static final int CODE_10009 = 10009;
        public static final int CODE_11000 = 11000;
        public static final int CODE_11001 = 11001;
        public static final int CODE_11002 = 11002;
        public static final int CODE_11003 = 11003;
        public static final int CODE_11005 = 11005;
        public static final int CODE_11006 = 11006;
        public static final int CODE_11007 = 11007;
        public static final int CODE_11008 = 11008;
        public static final int CODE_11010 = 11010;
        public static final int CODE_11011 = 11011;
        public static final int CODE_11012 = 11012;
        public static final int CODE_11013 = 11013;
        public static final int CODE_11014 = 11014;
        public static final int CODE_12000 = 12000;
        public static final int CODE_12001 = 12001;
        public static final int CODE_12002 = 12002;
        public static final int CODE_12003 = 12003;
        public static final int CODE_12005 = 12005;
        public static final int CODE_12006 = 12006;
        public static final int CODE_12007 = 12007;
        public static final int CODE_12008 = 12008;
        public static final int CODE_12009 = 12009;
        public static final int CODE_12100 = 12100;
        public static final int CODE_12101 = 12101;
        public static final int CODE_12102 = 12102;
        public static final int CODE_12103 = 12103;
        public static final int CODE_12105 = 12105;
        public static final int CODE_12106 = 12106;
        public static final int CODE_12107 = 12107;
        public static final int CODE_12300 = 12300;
        public static final int CODE_12301 = 12301;
        public static final int CODE_12302 = 12302;
        public static final int CODE_12303 = 12303;
        public static final int CODE_12305 = 12305;
        public static final int CODE_12306 = 12306;
        public static final int CODE_12307 = 12307;
        public static final int CODE_12308 = 12308;
        public static final int CODE_12309 = 12309;
        public static final int CODE_12310 = 12310;
        public static final int CODE_13000 = 13000;
        public static final int CODE_13001 = 13001;
        public static final int CODE_13002 = 13002;
        public static final int CODE_13003 = 13003;
        public static final int CODE_13005 = 13005;
        public static final int CODE_13006 = 13006;
        public static final int CODE_13007 = 13007;
        public static final int CODE_13008 = 13008;
        public static final int CODE_13009 = 13009;
        public static final int CODE_13010 = 13010;
        public static final int CODE_13021 = 13021;
        public static final int CODE_13022 = 13022;
        public static final int CODE_13031 = 13031;
        public static final int CODE_13041 = 13041;
        public static final int CODE_13042 = 13042;
        public static final int CODE_13200 = 13200;
        public static final int CODE_13201 = 13201;
        public static final int CODE_13300 = 13300;
        public static final int CODE_13301 = 13301;
        public static final int CODE_13600 = 13600;
        public static final int CODE_13500 = 13500;
        public static final int CODE_13501 = 13501;
        public static final int CODE_13502 = 13502;
        public static final int CODE_13503 = 13503;
        public static final int CODE_13504 = 13504;
        public static final int CODE_13505 = 13505;
        public static final int CODE_13506 = 13506;
        public static final int CODE_13507 = 13507;
        public static final int CODE_13508 = 13508;
        public static final int CODE_13700 = 13700;
        public static final int CODE_13701 = 13701;
        public static final int CODE_13800 = 13800;
        public static final int CODE_13801 = 13801;
        public static final int CODE_13802 = 13802;
        /**
         * A negative result. checkResponse maps -15000 to 3013 and -15004 to 16004, and Java
         * switch labels accept negative int constants like any others.
         */
        public static final int CODE_NEGATIVE_15000 = -15000;
        public static final int CODE_15000 = 15000;
        public static final int CODE_15001 = 15001;
        public static final int CODE_15002 = 15002;
        public static final int CODE_15003 = 15003;
        public static final int CODE_15005 = 15005;
        public static final int CODE_15006 = 15006;
        public static final int CODE_NEGATIVE_15004 = -15004;
        public static final int CODE_12311 = 12311;
        public static final int CODE_13900 = 13900;
        public static final int CODE_13901 = 13901;
        public static final int CODE_13902 = 13902;
        public static final int CODE_13903 = 13903;
        public static final int CODE_14201 = 14201;
        public static final int CODE_14202 = 14202;
        public static final int CODE_14203 = 14203;
        public static final int CODE_14204 = 14204;
        public static final int CODE_50004 = 50004;
    }

    /**
     * Private, so the only instance comes from getInstance.
     */
    private SaasClient() {
    }

    /**
     * Creates the instance lazily with double-checked locking. The unsynchronized first check
     * keeps later calls lock-free. The second check inside the lock stops two threads that both
     * saw null from building two clients.
     */
    public static SaasClient getInstance() {
        if (INSTANCE == null) {
            synchronized (SaasClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SaasClient();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns normally only for HTTP 200 with API result 0 or 10000. Every other path sets result
     * and reaches the single throw at the end, which carries getApiRetDesc() as the message. For
     * example, status 200 with result 1301 gives BusinessException(3001, desc); status 200 with an
     * unlisted result such as 1000 gives code 1; status 404 gives 5 whatever the API result is.
     */
    private void checkResponse(TelberenResponse response) throws BusinessException {
        int result;

        // A null response, which executeRequest passes when the request itself was null, becomes
        // code 1 with a fixed message instead of a NullPointerException.
        if (response == null) {
            throw new BusinessException(1, "error response");
        }

        // 根据HTTP返回码进行错误判断
        if (response.getCode() == HttpStatusCodes.HTTP_200) {

            // 根据API业务错误码进行错误判断
            switch (response.getApiRetCode()) {
                // -15004 becomes 16004, the only target in the 16xxx range.
                case ApiRetCodes.CODE_NEGATIVE_15004:
                    result = 16004;
                    break;
                case ApiRetCodes.CODE_NEGATIVE_15000:
                    result = 3013;
                    break;
                // 0 and 10000 are the only results treated as success. Returning here skips the
                // throw below.
                case 0:
                case ApiRetCodes.CODE_10000:
                    return;
                // ApiCodes 1100–1110 map one-to-one onto 2001–2011 in order. After that the
                // targets stop being sequential, e.g. 1111 gives 2018 and 1112 gives 2027.
                case ApiCodes.CODE_1100:
                    result = 2001;
                    break;
                case ApiCodes.CODE_1101:
                    result = 2002;
                    break;
                case ApiCodes.CODE_1102:
                    result = 2003;
                    break;
                case ApiCodes.CODE_1103:
                    result = 2004;
                    break;
                case ApiCodes.CODE_1104:
                    result = 2005;
                    break;
                case ApiCodes.CODE_1105:
                    result = 2006;
                    break;
                case ApiCodes.CODE_1106:
                    result = 2007;
                    break;
                case ApiCodes.CODE_1107:
                    result = 2008;
                    break;
                case ApiCodes.CODE_1108:
                    result = 2009;
                    break;
                case ApiCodes.CODE_1109:
                    result = 2010;
                    break;
                case ApiCodes.CODE_1110:
                    result = 2011;
                    break;
                case ApiCodes.CODE_1111:
                    result = 2018;
                    break;
                case ApiCodes.CODE_1112:
                    result = 2027;
                    break;
                case ApiCodes.CODE_1115:
                    result = 2019;
                    break;
                case ApiCodes.CODE_1125:
                    result = 2021;
                    break;
                case ApiCodes.CODE_1128:
                    result = 2023;
                    break;
                case ApiCodes.CODE_1150:
                    result = 2024;
                    break;
                case ApiCodes.CODE_1151:
                    result = 2025;
                    break;
                // 1200 and ApiRetCodes 11000 both yield 4001.
                case ApiCodes.CODE_1200:
                    result = 4001;
                    break;
                // 1301–1309 map in order onto 3001–3009. From 1310 the targets jump around: 1310
                // gives 3012, 1312 gives 3015, 1314 gives 3019 but 1315 gives 3018.
                case ApiCodes.CODE_1301:
                    result = 3001;
                    break;
                case ApiCodes.CODE_1302:
                    result = 3002;
                    break;
                case ApiCodes.CODE_1303:
                    result = 3003;
                    break;
                case ApiCodes.CODE_1304:
                    result = 3004;
                    break;
                case ApiCodes.CODE_1305:
                    result = 3005;
                    break;
                case ApiCodes.CODE_1306:
                    result = 3006;
                    break;
                case ApiCodes.CODE_1307:
                    result = 3007;
                    break;
                case ApiCodes.CODE_1308:
                    result = 3008;
                    break;
                case ApiCodes.CODE_1309:
                    result = 3009;
                    break;
                case ApiCodes.CODE_1310:
                    result = 3012;
                    break;
                case ApiCodes.CODE_1312:
                    result = 3015;
                    break;
                case ApiCodes.CODE_1313:
                    result = 3017;
                    break;
                case ApiCodes.CODE_1314:
                    result = 3019;
                    break;
                case ApiCodes.CODE_1315:
                    result = 3018;
                    break;
                case ApiCodes.CODE_1316:
                    result = 3025;
                    break;
                case ApiCodes.CODE_1317:
                    result = 3026;
                    break;
                case ApiCodes.CODE_1318:
                    result = 3027;
                    break;
                case ApiCodes.CODE_1320:
                    result = 3028;
                    break;
                // 1321 leaves the 30xx range and becomes 8003.
                case ApiCodes.CODE_1321:
                    result = 8003;
                    break;
                case ApiCodes.CODE_1324:
                    result = 3031;
                    break;
                case ApiCodes.CODE_1325:
                    result = 3032;
                    break;
                case ApiCodes.CODE_1326:
                    result = 3030;
                    break;
                // 1502 and 1504 map into the 100xx range, and 1502 shares 10006 with ApiRetCodes
                // 13201.
                case ApiCodes.CODE_1502:
                    result = 10006;
                    break;
                case ApiCodes.CODE_1504:
                    result = 10002;
                    break;
                case ApiCodes.CODE_1601:
                    result = 3020;
                    break;
                case ApiCodes.CODE_1602:
                    result = 3021;
                    break;
                case ApiCodes.CODE_1603:
                    result = 3022;
                    break;
                case ApiCodes.CODE_1605:
                    result = 3029;
                    break;
                case ApiCodes.CODE_1621:
                    result = 5001;
                    break;
                case ApiCodes.CODE_1622:
                    result = 5003;
                    break;
                // 1701–1706 map to 9001–9006. 1709–1712 continue at 9007–9010, so the targets have
                // no gap where the sources skip 1707 and 1708.
                case ApiCodes.CODE_1701:
                    result = 9001;
                    break;
                case ApiCodes.CODE_1702:
                    result = 9002;
                    break;
                case ApiCodes.CODE_1703:
                    result = 9003;
                    break;
                case ApiCodes.CODE_1704:
                    result = 9004;
                    break;
                case ApiCodes.CODE_1705:
                    result = 9005;
                    break;
                case ApiCodes.CODE_1706:
                    result = 9006;
                    break;
                case ApiCodes.CODE_1709:
                    result = 9007;
                    break;
                case ApiCodes.CODE_1710:
                    result = 9008;
                    break;
                case ApiCodes.CODE_1711:
                    result = 9009;
                    break;
                case ApiCodes.CODE_1712:
                    result = 9010;
                    break;
                // Two labels share one body: ApiCodes 2004 and ApiRetCodes 12001 both give 13.
                case ApiCodes.CODE_2004:
                case ApiRetCodes.CODE_12001:
                    result = 13;
                    break;
                // ApiCodes 3001 gives 3013, the same code as the -15000 result above.
                case ApiCodes.CODE_3001:
                    result = 3013;
                    break;
                case ApiCodes.CODE_5001:
                    result = 3035;
                    break;
                // 9000, 9025 and 9026 give 2026, 2029 and 2030, the same codes as ApiRetCodes
                // 10007, 10005 and 10006.
                case ApiCodes.CODE_9000:
                    result = 2026;
                    break;
                case ApiCodes.CODE_9025:
                    result = 2029;
                    break;
                case ApiCodes.CODE_9026:
                    result = 2030;
                    break;
                // 9050 and ApiRetCodes 13005 both give 3036.
                case ApiCodes.CODE_9050:
                    result = 3036;
                    break;
                // 10001 maps into the 230xx range, which also receives 12003–12009, 12102–12107,
                // 12300–12311 and 15000–15006.
                case ApiRetCodes.CODE_10001:
                    result = 23029;
                    break;
                case ApiRetCodes.CODE_10002:
                    // 10002 maps to 11, the same code executeRequest gives connection-level
                    // IOExceptions.
                    result = 11;
                    break;
                // 10003 maps to 7, matching HTTP 500 in the non-200 branch.
                case ApiRetCodes.CODE_10003:
                    result = 7;
                    break;
                case ApiRetCodes.CODE_10005:
                    result = 2029;
                    break;
                case ApiRetCodes.CODE_10006:
                    result = 2030;
                    break;
                case ApiRetCodes.CODE_10007:
                    result = 2026;
                    break;
                case ApiRetCodes.CODE_10008:
                    result = 23001;
                    break;
                case ApiRetCodes.CODE_10009:
                    result = 22004;
                    break;
                case ApiRetCodes.CODE_11000:
                    result = 4001;
                    break;
                case ApiRetCodes.CODE_11001:
                    result = 12001;
                    break;
                case ApiRetCodes.CODE_11002:
                    result = 12002;
                    break;
                case ApiRetCodes.CODE_11003:
                    result = 12003;
                    break;
                case ApiRetCodes.CODE_11005:
                    result = 12005;
                    break;
                // These separate labels have identical bodies. 11006, 11007, 11010, 11012 and
                // 12000 all give 3, the code HTTP 401 gets.
                case ApiRetCodes.CODE_11006:
                    result = 3;
                    break;
                case ApiRetCodes.CODE_11007:
                    result = 3;
                    break;
                case ApiRetCodes.CODE_11010:
                    result = 3;
                    break;
                case ApiRetCodes.CODE_11012:
                    result = 3;
                    break;
                case ApiRetCodes.CODE_12000:
                    result = 3;
                    break;
                case ApiRetCodes.CODE_12002:
                    result = 2027;
                    break;
                case ApiRetCodes.CODE_12003:
                    result = 23002;
                    break;
                case ApiRetCodes.CODE_12005:
                    result = 23003;
                    break;
                case ApiRetCodes.CODE_12006:
                    result = 23004;
                    break;
                case ApiRetCodes.CODE_12007:
                    result = 23005;
                    break;
                case ApiRetCodes.CODE_12008:
                    result = 23006;
                    break;
                case ApiRetCodes.CODE_12009:
                    result = 23028;
                    break;
                // 12100 and 12101 both give 4, the code HTTP 403 gets.
                case ApiRetCodes.CODE_12100:
                    result = 4;
                    break;
                case ApiRetCodes.CODE_12101:
                    result = 4;
                    break;
                case ApiRetCodes.CODE_12102:
                    result = 23007;
                    break;
                case ApiRetCodes.CODE_12103:
                    result = 23008;
                    break;
                case ApiRetCodes.CODE_12105:
                    result = 23009;
                    break;
                case ApiRetCodes.CODE_12106:
                    result = 23026;
                    break;
                case ApiRetCodes.CODE_12107:
                    result = 23027;
                    break;
                case ApiRetCodes.CODE_12300:
                    result = 23010;
                    break;
                case ApiRetCodes.CODE_12301:
                    result = 23011;
                    break;
                case ApiRetCodes.CODE_12302:
                    result = 23012;
                    break;
                case ApiRetCodes.CODE_12303:
                    result = 23013;
                    break;
                case ApiRetCodes.CODE_12305:
                    result = 23014;
                    break;
                case ApiRetCodes.CODE_12306:
                    result = 23015;
                    break;
                case ApiRetCodes.CODE_12307:
                    result = 23016;
                    break;
                case ApiRetCodes.CODE_12308:
                    result = 23017;
                    break;
                case ApiRetCodes.CODE_12309:
                    result = 23018;
                    break;
                case ApiRetCodes.CODE_12310:
                    result = 23019;
                    break;
                case ApiRetCodes.CODE_12311:
                    result = 23031;
                    break;
                // Many 13xxx results reuse codes from the 13xx ApiCodes. 13000 gives 3001 like
                // 1301, 13001 gives 3018 like 1315, and 13002 gives 3009 like 1309.
                case ApiRetCodes.CODE_13000:
                    result = 3001;
                    break;
                case ApiRetCodes.CODE_13001:
                    result = 3018;
                    break;
                case ApiRetCodes.CODE_13002:
                    result = 3009;
                    break;
                case ApiRetCodes.CODE_13003:
                    result = 3014;
                    break;
                case ApiRetCodes.CODE_13005:
                    result = 3036;
                    break;
                case ApiRetCodes.CODE_13006:
                    result = 12006;
                    break;
                case ApiRetCodes.CODE_13007:
                    result = 3003;
                    break;
                case ApiRetCodes.CODE_13008:
                    result = 3046;
                    break;
                // 13009 and 13010 map to 14009 and 14010, the result plus 1000. 13200, 13300,
                // 13700, 13800 and 13801 follow the same pattern.
                case ApiRetCodes.CODE_13009:
                    result = 14009;
                    break;
                case ApiRetCodes.CODE_13010:
                    result = 14010;
                    break;
                case ApiRetCodes.CODE_13021:
                    result = 3031;
                    break;
                case ApiRetCodes.CODE_13022:
                    result = 3032;
                    break;
                case ApiRetCodes.CODE_13031:
                    result = 3048;
                    break;
                case ApiRetCodes.CODE_13041:
                    result = 3030;
                    break;
                case ApiRetCodes.CODE_13042:
                    result = 3019;
                    break;
                case ApiRetCodes.CODE_13200:
                    result = 14200;
                    break;
                case ApiRetCodes.CODE_13201:
                    result = 10006;
                    break;
                case ApiRetCodes.CODE_13300:
                    result = 14300;
                    break;
                case ApiRetCodes.CODE_13301:
                    result = 3020;
                    break;
                // 13500–13508 map in order onto 3037–3045.
                case ApiRetCodes.CODE_13500:
                    result = 3037;
                    break;
                case ApiRetCodes.CODE_13501:
                    result = 3038;
                    break;
                case ApiRetCodes.CODE_13502:
                    result = 3039;
                    break;
                case ApiRetCodes.CODE_13503:
                    result = 3040;
                    break;
                case ApiRetCodes.CODE_13504:
                    result = 3041;
                    break;
                case ApiRetCodes.CODE_13505:
                    result = 3042;
                    break;
                case ApiRetCodes.CODE_13506:
                    result = 3043;
                    break;
                case ApiRetCodes.CODE_13507:
                    result = 3044;
                    break;
                case ApiRetCodes.CODE_13508:
                    result = 3045;
                    break;
                case ApiRetCodes.CODE_13700:
                    result = 14700;
                    break;
                // 13701 and 13802 share 23030.
                case ApiRetCodes.CODE_13701:
                    result = 23030;
                    break;
                case ApiRetCodes.CODE_13800:
                    result = 14800;
                    break;
                case ApiRetCodes.CODE_13801:
                    result = 14801;
                    break;
                case ApiRetCodes.CODE_13802:
                    result = 23030;
                    break;
                // 13900 gives 3050, 13901 gives 3051, 13902 gives 3049 and 13903 gives 3056. The
                // order is not monotonic, so each code must be looked up, not derived.
                case ApiRetCodes.CODE_13900:
                    result = 3050;
                    break;
                case ApiRetCodes.CODE_13901:
                    result = 3051;
                    break;
                case ApiRetCodes.CODE_13902:
                    result = 3049;
                    break;
                case ApiRetCodes.CODE_13903:
                    result = 3056;
                    break;
                // 14201–14204 map in order onto 3052–3055.
                case ApiRetCodes.CODE_14201:
                    result = 3052;
                    break;
                case ApiRetCodes.CODE_14202:
                    result = 3053;
                    break;
                case ApiRetCodes.CODE_14203:
                    result = 3054;
                    break;
                case ApiRetCodes.CODE_14204:
                    result = 3055;
                    break;
                // 15000–15003 map to 23020–23023, and 15005–15006 map to 23024–23025. The targets
                // stay contiguous across the missing 15004.
                case ApiRetCodes.CODE_15000:
                    result = 23020;
                    break;
                case ApiRetCodes.CODE_15001:
                    result = 23021;
                    break;
                case ApiRetCodes.CODE_15002:
                    result = 23022;
                    break;
                case ApiRetCodes.CODE_15003:
                    result = 23023;
                    break;
                case ApiRetCodes.CODE_15005:
                    result = 23024;
                    break;
                case ApiRetCodes.CODE_15006:
                    result = 23025;
                    break;
                // Any result not listed, for example 1000, becomes the generic error code 1.
                default:
                    result = 1;
                    break;
            }
        } else {
            // With a non-200 status the API result is not consulted; only getCode() decides. The
            // defined statuses from 400 to 503 map to codes 2 through 8 in order.
            switch (response.getCode()) {
                case HttpStatusCodes.HTTP_400:
                    result = 2;
                    break;

                // 401 shares code 3 with labels 11006 and 12000, which in this switch are compared
                // with the getCode() value.
                case HttpStatusCodes.HTTP_401:
                case ApiRetCodes.CODE_11006:
                case ApiRetCodes.CODE_12000:
                    result = 3;
                    break;

                case HttpStatusCodes.HTTP_403:
                    result = 4;
                    break;

                case HttpStatusCodes.HTTP_404:
                    result = 5;
                    break;

                case HttpStatusCodes.HTTP_412:
                    result = 6;
                    break;

                case HttpStatusCodes.HTTP_500:
                    result = 7;
                    break;

                case HttpStatusCodes.HTTP_503:
                    result = 8;
                    break;
                // These ApiRetCodes labels are compared with getCode() like the statuses above.
                // For instance, a getCode() value of 11001 gives 12001, the same code the 200
                // branch gives for API result 11001.
                case ApiRetCodes.CODE_10003:
                    result = 7;
                    break;
                case ApiRetCodes.CODE_11001:
                    result = 12001;
                    break;
                case ApiRetCodes.CODE_11002:
                    result = 12002;
                    break;
                case ApiRetCodes.CODE_11003:
                    result = 12003;
                    break;
                case ApiRetCodes.CODE_11005:
                    result = 12005;
                    break;
                case ApiRetCodes.CODE_12100:
                    result = 4;
                    break;
                // Any other status, such as 302 or 502, becomes 1.
                default:
                    result = 1;
                    break;
            }
        }

        // 如果有错误，那么抛出业务异常
        throw new BusinessException(result, response.getApiRetDesc());
    }

    /**
     * Reports the URI and the request and response lengths only when the function-control provider
     * enables the event log. Otherwise the values are dropped.
     */
    private void recordRequestStats(String requestUrl, int requestLength, int responseLength) {
        if (ProviderFactory.getFuncControlProvider().isEventLogEnabled()) {
            EventLogReportManager.getInstance().reportEvent(requestUrl, requestLength, responseLength);
        }
    }

    /**
     * Shared body of request and requestWithTimeout. checkNetwork runs first, so an offline device
     * fails with code 12 before any logging or I/O. checkResponse runs after the try block, so it
     * only sees a response when no IOException occurred.
     */
    private <T extends TelberenResponse> T executeRequest(TelberenRequest request, int timeoutMillis) throws BusinessException {
        TelberenResponse response = null;

        checkNetwork();

        try {
            // These one-element arrays are passed to request_cost. Their first slots are then read
            // as the request and response lengths for recordRequestStats.
            long[] valueInput = new long[1];
            long[] valueOutput = new long[1];

            // A null request skips sending. The response stays null, and checkResponse turns it
            // into code 1.
            if (request != null) {
                Logger2.log("TelberenResponse Saas", "TelberenResponse REQUEST =" + request.getClass().getSimpleName() + " username = " + username + "; passwordMd5 = ***");
                // Passes the per-call timeoutMillis parameter, not the field of the same name.
                response = super.request_cost(request, timeoutMillis, valueInput, valueOutput, null);
                Logger2.log("TelberenResponse Saas", "TelberenResponse REQUEST ContentType=" + request.getContentType() + " body= " + request.getBody() + "-----Method=" + request
                        .getMethod() + "-----Uri=" + request.getUri());
            }
            if (response != null) {
                Logger2.log("TelberenResponse Saas", "TelberenResponse RESPONSE NAME=" + response.getClass().getName() + "-----body=" + response.getBody() + "-----code=" + response
                        .getCode() + "-----desc=" + response.getDesc());
            }

            // Stats are recorded only after a send that threw no IOException. The URI is used as
            // the action name, and the int casts narrow the long values read from the arrays.
            if (request != null) {
                String action = request.getUri();
                recordRequestStats(action, (int) valueInput[0], (int) valueOutput[0]);
            }
        } catch (IOException e) {
            Logger2.log("TelberenResponse IOException", e.getMessage());
            // Wraps the IOException. Unless the type test below matches, the error code is
            // whatever the BusinessException(Throwable) constructor sets.
            BusinessException businessException = new BusinessException(e);
            // connection-level failures are reported with error code 11
            if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof UnknownServiceException
                    || e instanceof SSLException || e instanceof SocketException) {
                businessException.errorCode = 11;
            }
            throw businessException;
        }

        // Throws for every non-success response, so the return below is reached only for HTTP 200
        // with result 0 or 10000.
        checkResponse(response);
        // This is an unchecked cast to the caller's chosen type. Because of erasure, a mismatch
        // shows up as a ClassCastException at the caller's assignment, not here.
        return (T) response;
    }

    /**
     * A null context skips the check, and the request goes ahead without knowing the network
     * state.
     */
    private void checkNetwork() throws BusinessException {
        Context context = ProviderFactory.getAppProvider().getContext();
        // without an available network the request fails with error code 12
        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
            // The cause is a fresh, empty Exception, so only errorCode 12 identifies this failure.
            BusinessException businessException = new BusinessException(new Exception());
            businessException.errorCode = 12;
            throw businessException;
        }
    }

    /**
     * Uses the fixed 5000 ms default from the field.
     */
    public <T extends TelberenResponse> T request(TelberenRequest request) throws BusinessException {

        return executeRequest(request, timeoutMillis);
    }

    /**
     * Follows the same path as request but with a caller-supplied timeout in milliseconds.
     */
    public <T extends TelberenResponse> T requestWithTimeout(TelberenRequest request, int timeoutMillis) throws BusinessException {
        return executeRequest(request, timeoutMillis);
    }

    /**
     * Replaces only the password and re-authenticates through the superclass MD5 setter with the
     * stored username, which is null until setAuth or setAuthWithMd5 has run. It calls super
     * directly, so this class's setAuthWithMd5 override and its username logging are bypassed.
     */
    public void setPasswordMd5(String str) {
        Logger2.log("TelberenResponse Saas", "setAuthWithMd5:  passwordMd5 = ***");
        this.passwordMd5 = str;
        super.setAuthWithMd5(username, this.passwordMd5);
    }

    /**
     * Sets host and port on this client, then pushes client id and secret, push id, project and
     * user-agent data through TelberenClientEnvironment's static setters. The API version is fixed
     * at "1.5" whatever the arguments are.
     */
    public void configure(String host, String clientId, String secret, String id, String project, String version, int port, String ol_id) {
        setHost(host, port);
        TelberenClientEnvironment.setClient(clientId, secret);
        TelberenClientEnvironment.setClientPushId(id);
        TelberenClientEnvironment.setProject(project);
        TelberenClientEnvironment.setApiVersion("1.5");

        String apppSystemVersion = "Android " + Build.VERSION.RELEASE;
        String ol_id_app = ProviderFactory.getAppProvider().getOlId();
        // The value passed in the deviceToken position is the time zone offset from TimeUtils as a
        // string. The UA info receives both the app provider's id (ol_id_app) and the ol_id
        // argument.
        String deviceToken = String.valueOf(TimeUtils.getTimeZoneOffset());
        // The brand comes from Build.BRAND, and an empty string fills one slot of the UA info.
        TelberenClientEnvironment.setClientUaInfo(clientId, version, apppSystemVersion, "Android",
        		Build.BRAND, "", ProviderFactory.getAppProvider().getUaDeviceInfo(), project,
        		ol_id_app, ol_id, deviceToken);
        // The version argument is also passed separately as the client version, besides being part
        // of the UA info.
        TelberenClientEnvironment.setClientVersion(version);
    }

    /**
     * Like setPasswordMd5, but re-authenticates through super.setAuth instead of the MD5 variant.
     * The stored username is reused as it is.
     */
    public void setPassword(String passwordMd5) {
        this.passwordMd5 = passwordMd5;
        super.setAuth(username, this.passwordMd5);
    }

    /**
     * Keeps both values so the password-only setters can reuse the username later, then forwards
     * them to the superclass.
     */
    @Override
    public void setAuth(String username, String passwordMd5) {
        this.username = username;
        this.passwordMd5 = passwordMd5;
        super.setAuth(username, passwordMd5);
    }

    /**
     * Same as setAuth but forwards to the superclass's MD5 variant. It logs the username and masks
     * the password.
     */
    @Override
    public void setAuthWithMd5(String username, String passwordMd5) {
        Logger2.log("TelberenResponse Saas", "setAuthWithMd5: username = " + username + "; passwordMd5 = ***");
        this.username = username;
        this.passwordMd5 = passwordMd5;
        super.setAuthWithMd5(username, this.passwordMd5);
    }
}
