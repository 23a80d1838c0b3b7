/*
 * Stores download entities as database records through EntityDao and turns records back into
 * entities on every read. toRecord and toEntity do the conversion and keep the password
 * AES-encrypted in storage, with a key taken from the device SN. Each operation fetches the
 * application context and builds a new EntityDao, so the class keeps no database state of its own,
 * only its listener list. Listeners hear only about successful saveAll calls; save, delete,
 * deleteAll and clear notify nobody.
 */
package com.mm.android.logic.cache;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.DownloadRecord;
import com.mm.android.logic.db.dao.EntityDao;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.entity.download.DownloadRecordListener;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DbMessageCache implements MessageCache {
    /**
     * Synchronized list of listeners. saveAll walks a copy of it, so a listener that registers or
     * unregisters during onSaveAll does not disturb the loop.
     */
    private volatile List<DownloadRecordListener<DownloadEntity>> listeners = Collections.synchronizedList(new LinkedList<DownloadRecordListener<DownloadEntity>>());

    private DownloadEntity toEntity(DownloadRecord record) {
        // The key is the lowercase MD5 hex of the device SN, derived exactly as in toRecord, so
        // decryption here reverses the encryption done on save for the same SN.
        String key = HashUtils.md5HexLower(record.getDeviceSn());
        String value = Easy4IpComponentApi.instance().AesDecrypt(key, record.getPasswod());
        // Every field is copied from the record except the password, which takes the decrypted
        // value, and the id, which is parsed from the record's string id into a Long.
        DownloadEntity entity = new DownloadEntity(record.getFileName(),
                                                   record.getDeviceSn(),
                                                   record.getChannelIndex(),
                                                   record.getFilePath(),
                                                   Long.valueOf(record.getId()),
                                                   record.getRegion(),
                                                   record.getRecordPath(),
												   record.getTotalSize(),
                                                   record.getFinishSize(),
                                                   record.getPercent(),
                                                   record.getDownLoadTime(),
                                                   record.getState(),
												   record.getRecordType(),
                                                   record.getTotalTime(),
                                                   record.getThumburl(),
                                                   record.getThumbPath(),
												   value,
												   record.getErrorCode());
        // Stored paths name the "/video/" directory; the entity's temp file is the same name under
        // "/videoDownloadTmp/". Every occurrence in the path is replaced.
        entity.setTempPath(entity.getFilePath().replace("/video/","/videoDownloadTmp/"));
        // When decryption gives null or an empty string, the device SN becomes the password. A
        // later save then stores the SN, encrypted, as the password.
        if(TextUtils.isEmpty(entity.getPassword())) {
            entity.setPassword(entity.getDeviceSn());
        }
        return entity;
    }

    /**
     * Inverse of toEntity. The temp path is not stored because toEntity rebuilds it from the file
     * path, and the id is written as its decimal string.
     */
    private DownloadRecord toRecord(DownloadEntity entity) {
        DownloadRecord record = new DownloadRecord();
        record.setId(String.valueOf(entity.getId()));
        record.setDeviceSn(entity.getDeviceSn());
        record.setChannelIndex(entity.getChannelIndex());
        record.setDownLoadTime(entity.getDownLoadTime());
        record.setFilePath(entity.getFilePath());
        record.setFinishSize(entity.getFinishSize());
        record.setPercent(entity.getPercent());
		record.setTotalSize(entity.getTotalSize());
        record.setState(entity.getState());
		record.setRecordType(entity.recordType);
        record.setThumburl(entity.getThumburl());
        record.setThumbPath(entity.getThumbPath());
        record.setTotalTime(entity.getTotalTime());
        record.setFileName(entity.getFileName());
        record.setRegion(entity.getRegion());
        record.setRecordPath(entity.getRecordPath());

        String key = HashUtils.md5HexLower(entity.getDeviceSn());
        // Encrypts with the same SN-derived key that toEntity uses to decrypt, so the entity's
        // device SN must be set before it is saved.
        record.setPasswod(Easy4IpComponentApi.instance().AesEncrypt(key, entity.getPassword()));
        record.setErrorCode(entity.getErrorCode());
        return record;
    }

    @Override
    public DownloadEntity getById(long id) {
        Context context = ProviderFactory.getAppProvider().getContext();
        // Looks up by the "_id" column with the id as a decimal string and uses only the first
        // match. Returns null when there is no result or the list is empty.
        List<DownloadRecord> records = new EntityDao(context).queryByField("_id", id + "");
        if (records != null && records.size() > 0) {
            return toEntity(records.get(0));
        }
        return null;
    }

    @Override
    public void save(DownloadEntity entity) {
        DownloadRecord record = toRecord(entity);
        Context context = ProviderFactory.getAppProvider().getContext();
        // Writes a single record and fires no listener callbacks.
        new EntityDao(context).createOrUpdate(record);
    }

    @Override
    public void saveAll(List<DownloadEntity> list) {
        List<DownloadRecord> records = new ArrayList<>();
        for (DownloadEntity msg : list) {
            records.add(toRecord(msg));
        }
        Context context = ProviderFactory.getAppProvider().getContext();
        // Converts the whole list, encrypting each password, then saves it in one call. Listeners
        // run only when the DAO reports success, and they receive the caller's entity list rather
        // than the converted records.
        boolean rs = new EntityDao(context).saveAll(records);
        if (rs) {
            for (DownloadRecordListener<DownloadEntity> listener : new ArrayList<>(listeners)) {
                listener.onSaveAll(list);
            }
        }
    }

    @Override
    public List<DownloadEntity> getAll() {
        Context context = ProviderFactory.getAppProvider().getContext();
        // Every stored record is decrypted and converted in query order. An empty table gives an
        // empty list.
        List<DownloadRecord> records = new EntityDao(context).queryAll();
        List<DownloadEntity> list = new ArrayList<>();
        for (DownloadRecord record : records) {
            list.add(toEntity(record));
        }
        return list;
    }

    @Override
    public void clear() {
        Context context = ProviderFactory.getAppProvider().getContext();
        new EntityDao(context).clearAll();
    }

    @Override
    public void delete(DownloadEntity msg) {
        Context context = ProviderFactory.getAppProvider().getContext();
        // Deletes by the entity's id as a decimal string; other fields are ignored.
        new EntityDao(context).deleteById(String.valueOf(msg.getId()));
    }

    @Override
    public void deleteAll(List<DownloadEntity> list) {
        // Each entity is converted in full, but only the record's id is then used, with one
        // deleteById call per entity on a shared DAO.
        List<DownloadRecord> records = new ArrayList<>();
        for (DownloadEntity msg : list) {
            records.add(toRecord(msg));
        }
        Context context = ProviderFactory.getAppProvider().getContext();
        EntityDao dao = new EntityDao(context);
        for (DownloadRecord record : records) {
            dao.deleteById(record.getId());
        }
    }

    @Override
    public void registerListener(DownloadRecordListener<DownloadEntity> listener) {
        // The contains-then-add check runs under the lock on this, so two threads cannot both add
        // the same listener. Duplicates are ignored.
        synchronized (this) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterListener(DownloadRecordListener<DownloadEntity> listener) {
        synchronized (this) {
            // A listener that is not registered is ignored, and no exception is thrown.
            if (listeners != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }
}
