/*
 * Keeps the sniffing script configurations, one SniffScriptBean per script key, both in a database
 * table reached through SniffScriptDao and in an in-memory list that lookups read. The constructor
 * fills the list from the database. getScriptEntities then loads once from the remote-config
 * content provider, or from test assets in debug, and falls back to bundled default assets.
 * requestConfigFromServer can fetch a single host's script over the API. Every load path goes
 * through updateSniffScriptDB, which writes the database and replaces the list entry for that key,
 * and getSupportSniffScript matches a page URL's host against the list after screening it with a
 * fixed block list.
 */
package com.transsion.sniffer_load.sniffservice;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.blankj.utilcode.util.LogUtils;
import com.transsion.dbdata.beans.sniff.SniffGetScriptReqBean;
import com.transsion.dbdata.beans.sniff.SniffScriptBean;
import com.transsion.dbdata.database.SniffScriptDatabase;
import com.transsion.playercommon.vishaapis.APIService;
import com.transsion.playercommon.vishaapis.APIServiceManager;
import com.transsion.retrofit.callback.CallbackWithDirectData;
import com.transsion.retrofit.callback.CallbackWithState;
import com.transsion.retrofit.callback.RequestCallback;
import com.transsion.retrofit.reponse.BaseResponse;
import com.transsion.retrofit.reponse.ResponseUtil;
import com.transsion.utils.BaseConstant;

import app.res.AppHolder;
import app.database.SniffScriptDao;
import com.google.gson.reflect.TypeToken;
import com.blankj.utilcode.util.CollectionUtils;
import util.JsonUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;

import retrofit2.Response;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import com.blankj.utilcode.util.AppUtils;

/**
 * <p>
 * 管理网站key对应的List<SniffScriptBean>，从数据库获取是否需要嗅探相应的url
 */
public class SniffScriptConfigMgr {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SniffScriptConfigMgr singleton = null;
    public static final String TAG = "visha_" + SniffScriptConfigMgr.class.getSimpleName();
    /**
     * In-memory copy of the table. getSupportSniffScript reads only this list, so it reflects a
     * change only after a load or update touches it. getConfigFromDatabase replaces the whole
     * list.
     */
    private List<SniffScriptBean> mScriptEntityList;
    private final SniffScriptDao sniffUrlDao;//从SniffScriptDatabase拿到的
    private final String []sForbidSniffUrlList =  new String[]{
            ".youtube.com",
            "player-help.example",
            "vimeo.com",
            "facebook.com",
            "dailymotion.com",
    }; //拿到一些网站不必要嗅探

    /**
     * Asset JSON is cached after the first read, so later reloads skip reading the file again. The
     * same holds for testConfig.
     */
    private String defaultConfig;
    private String testConfig;
    /**
     * Sent as script_version in every server request.
     */
    private final String scriptVersion = "1.0.0"; //本版js脚本配置文件版本
    /**
     * True once getScriptEntities has started a load. Only clearSniffScriptFromDatabase clears it.
     */
    private boolean bGetConfigFromSever;

    /**
     * Opening the database and reading all rows both happen here, on whichever thread first calls
     * getInstance.
     */
    private SniffScriptConfigMgr() {
        mScriptEntityList = new ArrayList<>();
        sniffUrlDao = SniffScriptDatabase.getDatabase().getScriptDao();
        getConfigFromDatabase(); //从数据库中拿到所有的js_sniff_script
    }

    public static SniffScriptConfigMgr getInstance() {
        if (singleton == null) {
            synchronized (SniffScriptConfigMgr.class) {
                if (singleton == null) {
                    singleton = new SniffScriptConfigMgr();
                }
            }
        }
        return singleton;
    }

    /**
     * 清空本地的脚本缓存
     */
    public void clearSniffScriptFromDatabase() {
        // Resetting the flag makes the next getScriptEntities call reload from remote config or
        // from the defaults.
        bGetConfigFromSever = false;
        mScriptEntityList.clear();
        if (sniffUrlDao != null) {
            sniffUrlDao.deleteAll();
        }
    }


    /**
     * <p>
     * 从数据库中获取配置
     */
    public void getConfigFromDatabase() {
        // Throws if the DAO is absent. The current list is cleared and then replaced by the DAO's
        // list, so anyone holding the old list sees it empty.
        ObjectUtils.requireNonNull(sniffUrlDao, "sniff_url_dao_null");
        mScriptEntityList.clear();
        mScriptEntityList = sniffUrlDao.getAll();
        LogUtils.iTag(TAG, (mScriptEntityList.size() > 0) ? "get_sniff_script_from_local:"+mScriptEntityList.size():"local_sniff_script_not_found");
    }

    public boolean getConfigFromRemoteConfig(){
        // Debug builds skip the content provider, apply the bundled test JSON and always report
        // success.
        if(VideoSnifferCore.getInstance().bDebug){
            if (StringUtils.isEmpty(testConfig)) {
                testConfig = JavaScriptHelper.getJsonFromAsset("sniff_config_test.json");
            }
            LogUtils.dTag(TAG, "get_sniff_config_from_test_content:" + testConfig);

            List<SniffScriptBean> list = new ArrayList<SniffScriptBean>(JsonUtil.fromJson(testConfig, new TypeToken<List<SniffScriptBean>>(){}.getType()));
            for (SniffScriptBean scriptBean:list) {
                updateSniffScriptDB(scriptBean, true);
            }
            return true;
        }

        //remoteConfig
        Cursor cursor = null;
        boolean hasConfig = false;
        try {
            String key = BaseConstant.mediaSniffKey;
            Uri uri = Uri.parse("content://com.hoffnung.cloudControl.RemoteConfigProvider/config/" + key);
            LogUtils.dTag(TAG, "get_sniff_config_from_rc:" + uri.toString());

            ContentResolver cr = AppHolder.getApplication().getContentResolver();
            if (cr == null) {
                LogUtils.dTag(TAG, "get_sniff_config_from_rc_failed_resolver_nullpointer");
                return false;
            }
            // Queries the remote-config provider with the sniff key as the last path segment. Only
            // the first row is read, from the column named by the same key.
            cursor = cr.query(uri, null, null, null, null);

            // 游标为空，或结果集不带有数据
            if (cursor == null || !cursor.moveToNext()) {
                LogUtils.dTag(TAG, "not_get_sniff_config_from_rc");
                return false;
            }

            //游标不为空，且结果集中有数据
            String content = cursor.getString(cursor.getColumnIndex(key));
            // A null or empty value falls through to return false, which sends getScriptEntities
            // to the defaults.
            if(content != null && !content.isEmpty()) {
                LogUtils.dTag(TAG, "get_sniff_config_from_rc_content:" + content);
                List<SniffScriptBean> list = new ArrayList<SniffScriptBean>(JsonUtil.fromJson(content, new TypeToken<List<SniffScriptBean>>(){}.getType()));
                // Set before the entries are applied, so if an update throws midway the catch
                // still returns true for a non-empty list.
                hasConfig = list.size()>0;
                for (SniffScriptBean scriptBean:list) {
                    updateSniffScriptDB(scriptBean, true);
                }
                return hasConfig;
            }
        } catch (Exception e) {
            LogUtils.eTag(TAG, "get_sniff_config_rc_exception = " + e);
            return hasConfig;
        } finally {
            // The cursor is closed on every exit path, including the early returns inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 从assets获取默认的配置
     * @return 始终为true
     */
    public boolean getDefaultScript() {
        if (StringUtils.isEmpty(defaultConfig)) {
            defaultConfig = JavaScriptHelper.getJsonFromAsset("sniff_config_default.json");
        }
        LogUtils.dTag(TAG, "get_sniff_config_from_default_content:" + defaultConfig);

        // Each default entry goes through the bFirst path, so it never overwrites a stored entry
        // unless isNewer says the default is newer.
        List<SniffScriptBean> list = new ArrayList<SniffScriptBean>(JsonUtil.fromJson(defaultConfig, new TypeToken<List<SniffScriptBean>>(){}.getType()));
        for (SniffScriptBean scriptBean:list) {
            updateSniffScriptDB(scriptBean, true);
        }
        return true;
    }

    /**
     * <p>
     * 尚未加载配置或列表为空时，从远端配置加载脚本，失败则加载默认配置
     */
    public void getScriptEntities() {
        // Loads at most once while the list is non-empty. An empty list triggers a new load on
        // every call.
        if (!bGetConfigFromSever || mScriptEntityList.size() == 0) {
            bGetConfigFromSever = true;
            if (!getConfigFromRemoteConfig()) {
                getDefaultScript();
            }
        }
    }

    /**
     * 检索出对应SniffScriptBean中是否有host，有的话该页面需要JS视频嗅探
     *
     * @param sniffUrl 页面url
     * @return 匹配的脚本配置，无需嗅探时为null
     */
    public SniffScriptBean getSupportSniffScript(String sniffUrl) {
        if (StringUtils.isEmpty(sniffUrl)) {
            return null;
        }
        try {
            URL url = new URL(sniffUrl);
            // Only the host is compared; the path and query play no part.
            StringBuilder hostUrlBuilder = new StringBuilder(url.getHost());

            if (isForbidSniff(hostUrlBuilder.toString())) {
                LogUtils.dTag(TAG, "forbid_sniff_url:" + sniffUrl);
                return null;
            }

            // The first list entry whose isMe accepts the host wins. A match that does not support
            // sniffing ends the search with null rather than trying later entries.
            for (SniffScriptBean scriptBean : mScriptEntityList) {
                if (scriptBean.isMe(hostUrlBuilder.toString())) {
                    if (!scriptBean.isSupportSniff()) {
                        LogUtils.dTag(TAG, "get_sniff_script:" + scriptBean.sniff_domain, " but_config_not_support_sniff_url:", sniffUrl);
                        return null;
                    }
                    LogUtils.dTag(TAG, "get_sniff_script:" + scriptBean.sniff_domain, " sniff_url:" + sniffUrl);
                    if (scriptBean.isUpdateExpired()) {
                        // An expired script is returned with its content blanked. This changes the
                        // entry in the in-memory list, because the bean is returned without being
                        // copied.
                        scriptBean.script_content = "";
                    }
                    return scriptBean;
                }
            }
        } catch (MalformedURLException e) {
            // A malformed URL falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>
     * 判断List是否为空
     */
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(mScriptEntityList);
    }

    /**
     * 获取网站是否禁止嗅探
     * @param webSite 网站host
     * @return true 无需嗅探
     */
    public boolean isForbidSniff(String webSite) {
        // An empty host counts as forbidden.
        if (StringUtils.isEmpty(webSite)) {
            return true;
        }
        String []forbidLists = sForbidSniffUrlList;
        for (String siteUrl: forbidLists) {
            // This is a substring test: the host m.facebook.com contains facebook.com and is
            // blocked.
            if (webSite.contains(siteUrl)) {
                return true;
            }
        }
        return false;
    }

    public void requestConfigFromServer(String sniffUrl, RequestCallback.OnRequestDataListener callback) {
        if (StringUtils.isEmpty(sniffUrl)) {
            return;
        }
        try {
            SniffGetScriptReqBean reqBody = new SniffGetScriptReqBean();
            reqBody.setScript_key(new URL(sniffUrl).getHost());
            reqBody.setApp_version(AppUtils.getAppVersionName());
            reqBody.setScript_version(scriptVersion);

            // Without a listener, the response is saved locally. With one, the listener receives
            // the data through CallbackWithDirectData and nothing is stored here.
            if (callback == null){
                APIServiceManager.getInstance().getApi(APIService.class).getSniffScript(reqBody).enqueue(new CallbackWithState<BaseResponse<SniffScriptBean>>() {

                    @Override
                    public void onFailture(ResponseUtil.State t) {
                        LogUtils.eTag(TAG, "get_sniff_config_from_server_failed_msg:" + t.errMsg + " code="+t.code);
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SniffScriptBean>> response) {
                        if (response.body() != null && response.body().getData() != null) {
                            LogUtils.dTag(TAG, "get_sniff_config_from_server", "url="+sniffUrl, "data="+response.toString());
                            // Saved with bFirst set to true, so it replaces a stored entry only
                            // when isNewer says so.
                            updateSniffScriptDB(response.body().getData(), true);
                        }
                        else {
                            LogUtils.dTag(TAG, "get_sniff_config_from_server_but_not_support_url:" + sniffUrl);
                        }
                    }
                });
            }
            else {
                APIServiceManager.getInstance().getApi(APIService.class).getSniffScript(reqBody).enqueue(new CallbackWithDirectData<>(callback));
            }
        } catch (MalformedURLException e) {
            // A malformed URL sends no request, and the callback is never invoked.
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * 更新数据库及内存列表中的脚本配置。
     *
     * @param bean 脚本配置
     * @param bFirst 为true时仅在本地不存在或新配置更新时写入，为false时直接更新
     */
    public void updateSniffScriptDB(SniffScriptBean bean, boolean bFirst) {
        // A null bean is ignored.
        if (bean == null) return;
        if(bFirst) {
            SniffScriptBean mySniffScript = sniffUrlDao.getByKey(bean.script_key);
            if(ObjectUtils.isNotEmpty(mySniffScript)) {
                // If the key already exists and the new bean is not newer, the database and the
                // list stay unchanged.
                if(bean.isNewer(mySniffScript)) {
                    sniffUrlDao.update(bean);
                    // Iterates backwards so that a removal does not shift indexes not yet visited.
                    // Every list entry with this key is dropped before the bean is appended.
                    for (int i = mScriptEntityList.size() - 1; i >= 0; i--) {
                        if (ObjectUtils.equals(mScriptEntityList.get(i).script_key, bean.script_key)) {
                            mScriptEntityList.remove(i);
                        }
                    }
                    mScriptEntityList.add(bean);
                }
            }
            else {
                sniffUrlDao.insert(bean);
                mScriptEntityList.add(bean);
            }
        } else {
            // The bean is written whatever its age, and the list entry is replaced the same way as
            // above.
            sniffUrlDao.update(bean);
            for (int i = mScriptEntityList.size() - 1; i >= 0; i--) {
                if (ObjectUtils.equals(mScriptEntityList.get(i).script_key, bean.script_key)) {
                    mScriptEntityList.remove(i);
                }
            }
            mScriptEntityList.add(bean);
        }
    }
}
