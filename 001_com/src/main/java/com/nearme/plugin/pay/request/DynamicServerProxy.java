/*
 * Provides one shared proxy and the loader it uses. The loader is built from the plugin dex only
 * on its first request: the loader sets the cipher key, prepares the dex, loads it with the
 * application class loader as parent, then releases the prepared file.
 */
package com.nearme.plugin.pay.request;

import android.content.Context;

import com.nearme.plugin.loader.DexPluginClassLoader;
import com.nearme.plugin.loader.PluginPathUtil;
import com.nearme.plugin.loader.StringCipher;
import com.nearme.plugin.pay.protocolinterface.IServerProtocol;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.TimeUtil;

import dalvik.system.DexClassLoader;

public class DynamicServerProxy extends AbstractServerProxy {

    protected static IServerProtocol instance = null;

    protected DynamicServerProxy(Context context) {
        super(context);
    }

    /**
     * The first caller's context is kept. Contexts passed by later callers are ignored once the
     * instance exists.
     */
    public static IServerProtocol getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicServerProxy(context);
        }
        return instance;
    }

    protected static DexClassLoader decryptedLoader = null;

    @Override
    protected DexClassLoader getDexClassLoader() {
        DebugUtil.Log("ProtocolProxyDynamicDecrypt");
        // Cached in a static field, so the key setup, dex preparation and release run once per
        // process.
        if (decryptedLoader == null) {
            TimeUtil.startTimer("decrypt");
            Context applicationContext = appContext.getApplicationContext();
            // Assigns a static field in StringCipher, and does so before prepareDex runs.
            StringCipher.secretKey = StringCipher.decrypt("helloworld", applicationContext.getString(2131296571));
            // prepare the plugin dex, load it, then release the prepared file
            PluginPathUtil.prepareDex(applicationContext);
            // The parent loader is the application's class loader, and no native library path is
            // given.
            decryptedLoader = new DexPluginClassLoader(PluginPathUtil.getDexPath(applicationContext),
                    PluginPathUtil.getDexOutputDir(applicationContext), null, applicationContext.getClassLoader());
            PluginPathUtil.releaseDex(applicationContext);
            long passingTime = TimeUtil.getPassingTime("decrypt");
            DebugUtil.Log("cost " + passingTime + " ms to decrypt and load dynamic classes ");
        }
        return decryptedLoader;
    }
}
