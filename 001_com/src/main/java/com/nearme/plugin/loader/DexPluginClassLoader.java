package com.nearme.plugin.loader;

import dalvik.system.DexClassLoader;

/**
 * The class loader of the protocol classes. It asks its parent first, so with the app's class
 * loader as parent the protocol classes that ship in the app are the ones loaded.
 */
public class DexPluginClassLoader extends DexClassLoader {

    public DexPluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath,
                                ClassLoader parent) {
        // Nothing about lookup order is changed here; parent-first delegation comes from
        // ClassLoader itself.
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
