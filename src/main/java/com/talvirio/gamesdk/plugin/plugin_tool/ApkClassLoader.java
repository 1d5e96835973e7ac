/*
 * Loads plugin classes from a dex path with a split lookup order. Classes whose package exactly
 * matches one of the given interface packages use ordinary parent-first loading through the direct
 * parent. Every other class is looked up in this loader's own dex path first, then in the parent's
 * parent, skipping the direct parent. getInterface builds on loadClass to create an instance of a
 * named class and cast it to the requested type.
 */
package com.talvirio.gamesdk.plugin.plugin_tool;

import android.os.Build;

import dalvik.system.DexClassLoader;

/**
 * * @Description: 自定义dexclassloader
 */

public class ApkClassLoader extends DexClassLoader {

    /**
     * Parent of the constructor's parent; non-interface classes fall back to it, so the direct
     * parent is skipped for them.
     */
    private ClassLoader mGrandParent;
    /**
     * Package names compared by exact equality with a class's package, so a subpackage of a listed
     * package does not match.
     */
    private final String[] mInterfacePackageNames;

    public ApkClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath,
                          ClassLoader parent, String[] interfacePackageNames) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        // parent must be non-null because getParent is called on it here.
        mGrandParent = parent.getParent();
        mInterfacePackageNames = interfacePackageNames;
    }

    // 接口包走父加载器，其余类先从本插件查找，再交给祖父加载器
    protected Class<?> loadClass(String className, boolean resolve)
            throws ClassNotFoundException {
        String packageName = "";
        // The package is the text before the last dot, e.g. "com.x.api.Foo" gives "com.x.api"; a
        // name with no dot keeps the empty package.
        int pos = className.lastIndexOf('.');
        if (pos != -1) {
            packageName = className.substring(0, pos);
        }

        boolean interfacePackage = false;
        for (String packageStr : mInterfacePackageNames) {
            if (packageName.equals(packageStr)) {
                interfacePackage = true;
                break;
            }
        }

        if (interfacePackage) {
            // Interface packages use the standard parent-first delegation through the direct
            // parent.
            return super.loadClass(className, resolve);
        }


        // A class this loader already holds is returned as is, so the same name is not defined
        // twice.
        Class<?> clazz = findLoadedClass(className);

        if (clazz == null) {
            ClassNotFoundException suppressed = null;
            try {
                // findClass searches only this loader's own dex path.
                clazz = findClass(className);
            } catch (ClassNotFoundException e) {
                suppressed = e;
            }

            if (clazz == null) {
                try {
                    // Fallback past the direct parent, so classes visible only to the direct
                    // parent are not found for non-interface packages.
                    clazz = mGrandParent.loadClass(className);
                } catch (ClassNotFoundException e) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        // addSuppressed exists from API 19, so the plugin lookup failure is
                        // attached to the final exception only there.
                        e.addSuppressed(suppressed);
                    }
                    throw e;
                }
            }
        }

        return clazz;
    }

    <T> T getInterface(Class<T> clazz, String className) throws Exception {
        try {
            Class<?> cls = loadClass(className);
            return clazz.cast(cls.newInstance());
        } catch (ClassNotFoundException e) {
            throw new Exception(e);
        } catch (InstantiationException e) {
            throw new Exception(e);
        } catch (ClassCastException e) {
            throw new Exception(e);
        } catch (IllegalAccessException e) {
            throw new Exception(e);
        }
    }
}
