/*
 * Compares the server's resource version with the local one captured by loadResourceVersion. It
 * then rebuilds the gift tabs at once, after a full refresh, or after fetching newer data through
 * ResourceDataCallback.
 */
package app.gift;

import com.alsania.show.rsparser.DefaultResourceProvider;

/** Checks the resource version and loads the gift resources once they are current. */
class ResourceVersionCallback implements DefaultResourceProvider.GetVersionCallBack {
    final GiftManager manager; final DefaultResourceProvider provider; final long version;
    ResourceVersionCallback(GiftManager m, DefaultResourceProvider p, long v) { manager = m; provider = p; version = v; }
    @Override
    public void callBackVersion(final int rawVersion) {
        // -1 forces a provider refresh, then loads from whatever the provider holds.
        if (rawVersion == -1) { // 本地资源不齐，重新刷新请求
            provider.refreshAndgetVersion(manager.context);
            manager.loadResources(provider);
        } else if(rawVersion != version){ // 本地资源不是最新的，请求补充更新
            provider.getRsData(manager.context, rawVersion, (int) version, new ResourceDataCallback(this));
        } else {
            manager.loadResources(provider);
        }
    }
}
