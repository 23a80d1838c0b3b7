/*
 * Stores device-add configuration JSON as files under the provider's config cache path and turns
 * them back into entity objects. saveToCache writes raw text to a named file. loadDeviceType and
 * loadIntroduction read files named after the device type (and a key), parse them with Gson into
 * API response types and pass the data to ApiResponseConverter. A missing, empty, unparsable or
 * incomplete file always ends in BusinessException(9), so callers see one error for every kind of
 * cache miss.
 */
package com.mm.android.saas;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telberen.client.api.client.config.DeviceModelImageInfosGetByLanguage;
import com.telberen.client.api.client.config.IntroductionInfosGetByLanguageModel;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class DeviceConfigCache {
    public static String modelInfoFileName = "modelInfo.json";
    public static String introductionFileName = "introduction.json";

    public static DeviceTypeInfo loadDeviceType(String deviceType) throws BusinessException {
        // The file name must match what was saved: for device type "X" it is "X_modelInfo.json".
        String fileData = readFile(ProviderFactory.getDeviceAddProvider().getConfigCachePath(), deviceType + "_" + modelInfoFileName);
        if (TextUtils.isEmpty(fileData)) {
            throw new BusinessException(9);
        }
        DeviceModelImageInfosGetByLanguage.Response response;
        try {
            response = new Gson().fromJson(fileData, DeviceModelImageInfosGetByLanguage.Response.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new BusinessException(9);
        }
        // Checks the fields the converter reads, since Gson leaves absent JSON fields null.
        if (response == null || response.data == null || response.data.deviceTypeConfigs == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertDeviceModelImages(response.data, deviceType);
    }

    public static void saveToCache(String data, String fileName) {
        // The caller chooses the file name and must follow the loaders' naming scheme for the data
        // to be found again.
        writeFile(data, ProviderFactory.getDeviceAddProvider().getConfigCachePath(), fileName);
    }

    private static void writeFile(String content, String path, String filename) {
        BufferedWriter out = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                // If the cache directory cannot be created, the method returns without writing and
                // without any sign of failure.
                if (!file.mkdirs())
                    return;

            }
            File conf = new File(file, filename);
            // FileWriter replaces any existing file and uses the platform default charset.
            out = new BufferedWriter(new FileWriter(conf), 1024);
            out.write(content);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static DeviceAddDetail loadIntroduction(String deviceType, String key) throws BusinessException {
        // For device type "X" and key "k" the file is "X_k_introduction.json".
        String fileData = readFile(ProviderFactory.getDeviceAddProvider().getConfigCachePath(), deviceType + "_" + key + "_" + introductionFileName);
        if (TextUtils.isEmpty(fileData)) {
            throw new BusinessException(9);
        }
        IntroductionInfosGetByLanguageModel.Response response;
        try {
            response = new Gson().fromJson(fileData, IntroductionInfosGetByLanguageModel.Response.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new BusinessException(9);
        }
        // Only the introductions list is checked here, so the converter receives a non-null list.
        if (response == null || response.data == null || response.data.introductions == null) {
            throw new BusinessException(9);
        }
        return ApiResponseConverter.convertIntroductions(response.data);
    }

    private static String readFile(String path, String filename) {
        String jsonStr = null;
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        File file = new File(path, filename);
        try {
            if (!file.exists()) {
                // A missing file yields an empty string, which the loaders treat as a cache miss.
                jsonStr = "";
                return jsonStr;
            }
            br = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = br.readLine()) != null) {
                // readLine drops line breaks, so the lines are joined with nothing between them;
                // JSON parsing does not depend on them.
                sb.append(line);
            }
        } catch (IOException e) {
            // On a read error, whatever was read so far is still returned.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        jsonStr = sb.toString();
        if (jsonStr != null) {
            // Trimming lets a file with only whitespace count as empty for TextUtils.isEmpty.
            jsonStr = jsonStr.trim();
        }
        return jsonStr;
    }
}
