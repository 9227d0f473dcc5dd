package app.gift;

import com.alsania.show.rsparser.DefaultResourceProvider;

/** Loads the gift resources after the updated resource data has arrived. */
class ResourceDataCallback implements DefaultResourceProvider.GetDataCallBack {
    final ResourceVersionCallback outer;
    ResourceDataCallback(ResourceVersionCallback o) { outer = o; }
    @Override
    public void callBackData() {
        outer.manager.loadResources(outer.provider);
    }
}
