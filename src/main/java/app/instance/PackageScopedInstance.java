/*
 * Caches one AppConfig implementation per package name in a static map, creating a
 * PackageAppConfig on the first request. getInstance resolves the application context and its
 * package name before it looks up the cache.
 */
package app.instance;

import android.content.Context;

import appconfig.PackageAppConfig;

import region.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class PackageScopedInstance implements AppConfig {
   public static final Map instances = new HashMap();
   public static final Object lock = new Object();

   public static PackageScopedInstance getInstance(Context context) {
      // Prefers the application context so the cached object does not hold a short-lived context;
      // falls back to the given one if it is null.
      Context applicationContext = context.getApplicationContext();
      if (applicationContext != null) {
         context = applicationContext;
      }

      return getInstanceForPackage(context, context.getPackageName());
   }

   // One cached instance per package name.
   public static PackageScopedInstance getInstanceForPackage(Context context, String packageName) {
      // The lock makes lookup and insert atomic, so concurrent first calls for one package create
      // a single instance; later calls ignore the context they pass.
      synchronized (lock) {
         PackageScopedInstance instance = (PackageScopedInstance)instances.get(packageName);
         if (instance == null) {
            instance = new PackageAppConfig(context, packageName);
            instances.put(packageName, instance);
         }

         return instance;
      }
   }
}
