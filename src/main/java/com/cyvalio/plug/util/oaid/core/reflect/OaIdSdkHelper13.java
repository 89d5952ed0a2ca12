/*
 * Fetches the OAID through a device-identifier SDK reached only by reflection, so the app still
 * runs when that SDK is absent. getInstance resolves MdidSdkHelper into mdidHelperClass, and
 * isSupported compares that class's private sdk_date field with one fixed string, recording the
 * outcome in notSupported. initOaid reads these together with the static initializing flag and
 * calls JLibrary.InitEntry. It then hands InitSdk a dynamic proxy of the SDK's listener interface,
 * which passes the id to the callback when OnSupport fires. All state is static and shared by
 * every caller.
 */
package com.cyvalio.plug.util.oaid.core.reflect;

import android.content.Context;
import android.util.Log;

import com.cyvalio.plug.util.oaid.OaIdSdk;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class OaIdSdkHelper13 {

    public static OaIdSdkHelper13 instance;

    public static final String TAG = "OaIdSdk13";

    /**
     * 反射加载的 MdidSdkHelper 类，未找到时为 null
     */
    public static Class mdidHelperClass;
    /**
     * 当前是否初始化
     */
    public static boolean initializing;
    /**
     * Starts false, so initOaid proceeds even if isSupported never ran; it becomes true when
     * isSupported rejects the SDK or initOaid fails outside its inner try.
     */
    public static boolean notSupported;

    /**
     * Synchronized so the instance and the class lookup happen once; a missing SDK only leaves
     * mdidHelperClass null.
     */
    public static synchronized OaIdSdkHelper13 getInstance(){
        if (instance == null) {
            instance = new OaIdSdkHelper13();
            try {
                mdidHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            } catch (ClassNotFoundException e) {
                Log.i(TAG, "OAIDSdk:isSupport oaid sdk not find");
            }
        }
        return instance;
    }

    public static boolean setInitializing(boolean isInit) {
        initializing = isInit;
        return isInit;
    }


    /**
     * Any reflection failure, a null date or a date other than the expected string marks the SDK
     * unsupported. Example: if getInstance was never called, mdidHelperClass is null and this
     * returns false.
     */
    public static boolean isSupported() {
        try {
            if (mdidHelperClass != null) {
                Field field = mdidHelperClass.getDeclaredField("sdk_date");
                Object object = mdidHelperClass.newInstance();
                String date = "";
                if (field != null) {
                    field.setAccessible(true);
                    date = (String) field.get(object);
                }
                if (date == null || !"2020011018".equals(date)) {
                    notSupported = true;
                } else {
                    notSupported = false;
                }
            } else {
                notSupported = true;
            }
        } catch (Throwable e) {
            Log.i(TAG, "OAIDSdk13:isSupport oaid sdk not find");
            notSupported = true;
        }
        return !notSupported;
    }


    /**
     * A null context, an unsupported SDK or a call already in flight each send null to the
     * callback at once and return.
     */
    public static void initOaid(Context context, final OaIdSdk.OaIdCallback callback) {
        if (context == null || notSupported) {
            if (callback != null) {
                callback.onOaIdResult(null);
            }
            return;
        }
        //正在初始化
        if (initializing) {
            if (callback != null) {
                callback.onOaIdResult(null);
            }
            return;
        } else {
            //初始化中
            setInitializing(true);
        }
        // From here initializing stays true after a successful InitSdk and is cleared only by
        // OnSupport or by a failure below.
        try {
            try {
                // A failure in this preparatory step is only printed, and InitSdk is still
                // attempted.
                Class<?> jLibrary = Class.forName("com.bun.miitmdid.core.JLibrary");
                Method initEntry = jLibrary.getMethod("InitEntry", Context.class);
                initEntry.invoke(null, context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            long start = System.currentTimeMillis();
            // Stays 0 when InitSdk cannot be reached, which counts as failure at the check below.
            int result = 0;
            try {
                Class<?> idSupplier = Class.forName("com.bun.supplier.IdSupplier");
                ClassLoader classLoader = OaIdSdkHelper13.class.getClassLoader();
                Class<?> iIdentifierListener = classLoader.loadClass("com.bun.supplier.IIdentifierListener");
                // The listener interface is known only by name, so a dynamic proxy stands in for
                // an implementation.
                Object identifierListener = Proxy.newProxyInstance(classLoader, new Class<?>[]{iIdentifierListener}, new InvocationHandler() {
                    public int callCount = 0;

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        String oaid = null;
                        if (method.getName().equals("OnSupport")) {
                            setInitializing(false);

                            method.setAccessible(true);
                            // Each argument that is an IdSupplier is asked for getOAID and its
                            // value is passed to the callback; the last one found is returned.
                            if (args != null) {
                                try {
                                    if (args.length > 0) {
                                        for (Object arg : args) {
                                            if (idSupplier.isInstance(arg)) {
                                                oaid = (String) idSupplier.getMethod("getOAID").invoke(arg);
                                                if (callback != null) {
                                                    callback.onOaIdResult(oaid);
                                                }
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            return oaid;
                        } else if (method.getDeclaringClass() == Object.class) {
                            // hashCode, equals and toString are answered here, not by the proxy again
                            return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
                        } else {
                            // 最多尝试10次
                            callCount++;
                            // From the tenth such call on, the callback gets null and the method
                            // returns null.
                            if (callCount < 10) {
                                return method.invoke(proxy, args);
                            } else {
                                if (callback != null) {
                                    callback.onOaIdResult(null);
                                }
                                return null;
                            }
                        }

                    }
                });
                Method initSdk = mdidHelperClass.getMethod("InitSdk", Context.class, boolean.class, iIdentifierListener);
                result = (Integer) initSdk.invoke(null, context.getApplicationContext(), true, identifierListener);
            } catch (Throwable e) {
                e.printStackTrace();
                // OnSupport will not come, so the next initOaid call may start again.
                setInitializing(false);
            }

            Log.i(TAG, "OAIDSdk13:sdk init time=" + (System.currentTimeMillis() - start) + "--result=" + result);
            // Any return value but 1008610 sends null to the callback; with that value the id
            // arrives only through OnSupport.
            if (result != 1008610 && callback != null) {
                callback.onOaIdResult(null);
            }
            return;
        } catch (Throwable e) {
            // Reached only by failures outside the two inner try blocks; setting notSupported
            // makes later calls return null at once.
            Log.i(TAG, "OAIDSdk13:oaid sdk not find ");
            setInitializing(false);
            notSupported = true;
        }
        if (callback != null) {
            callback.onOaIdResult(null);
        }
    }
}
