/*
 * Delivers event objects to listener objects through reflection, and holds the listeners only by
 * weak reference. Registering first checks that the target has a usable callback method, then
 * stores the target once under the event's exact class. Firing looks up listeners by the event's
 * runtime class and posts the dispatch to a Handler. There, each live listener's matching methods
 * are found and invoked in turn until one returns true. Register, unregister, fire and release are
 * synchronized on the instance, and errors go through Excep.throwOrFire.
 */
package cn.callalin.android.sdk.advert.event;

import android.os.Handler;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.sdk.advert.event.target.Event;
import cn.callalin.android.sdk.advert.utils.Excep;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class EventBusImpl extends EventBus {

    private static EventBusImpl bus;

    public static EventBusImpl getInstance() {
        if (bus == null) {
            bus = new EventBusImpl();
        }
        return bus;
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the bus.
     * Callbacks therefore run on that thread, and that thread must have a Looper.
     */
    private Handler handler = new Handler();

    /**
     * Event映射表
     */
    private Map<Class<? extends Event>, List<WeakReference<Object>>> eventMap;

    /**
     * Returns the target's own declared methods that take exactly one parameter, where that
     * parameter is an Event type that can accept clazz, skipping methods marked NotCallback.
     * Inherited methods are not searched, because getDeclaredMethods leaves them out. A method
     * taking Event itself matches every clazz. An empty result is reported through
     * Excep.throwOrFire, and the list is still returned.
     */
    final List<Method> parseCallBack(Object target, Class<? extends Event> clazz) {

        final List<Method> methods = new ArrayList<Method>();
        if (target == null) {
            Excep.throwOrFire(null, new NullPointerException());
        } else {
            List<Method> declaredMethodList = new ArrayList<Method>();
            Method[] declaredMethods = target.getClass().getDeclaredMethods();
            for (int i = 0; declaredMethods != null && i < declaredMethods.length; i++) {
                declaredMethodList.add(declaredMethods[i]);
            }
            // 只接受单个 Event 参数且未标注 NotCallback 的方法
            for (Method method : declaredMethodList) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes == null || parameterTypes.length == 0) {
                    continue;
                }
                if (parameterTypes.length != 1) {
                    continue;
                }
                Annotation[] annotations = method.getAnnotations();
                boolean callBack = true;
                if (annotations != null) {
                    for (int i = 0; i < annotations.length; i++) {
                        if (annotations[i].annotationType() == NotCallback.class) {
                            callBack = false;
                            break;
                        }
                    }
                }
                if (Event.class.isAssignableFrom(parameterTypes[0])) {
                    if (parameterTypes[0].isAssignableFrom(clazz)) {
                        if (callBack) {
                            methods.add(method);
                        }
                    }
                }
            }
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(clazz.getSimpleName() + " callback not found in class " + target.getClass().getName());
            if (methods == null || methods.size() == 0) {
                Excep.throwOrFire(this, illegalArgumentException);
            }
        }
        return methods;
    }

    private EventBusImpl() {

    }

    @Override
    public synchronized void release() {
        if (eventMap == null) {
            return;
        }
        synchronized (eventMap) {
            eventMap.clear();
            eventMap = null;
        }
    }

    @Override
    public synchronized void fireEvent(final Event event) {
        if (event == null) {
            Excep.throwOrFire(null, new NullPointerException("Event cannot be null!"));
        } else if (eventMap != null) {
            // The list is read now but iterated later on the Handler thread, so targets added to
            // it before the post runs are also called.
            final List<WeakReference<Object>> listeners = eventMap.get(event.getClass());
            if (listeners != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The copy keeps the loop stable when callbacks register or unregister
                        // listeners on this same list during dispatch.
                        List<WeakReference<Object>> snapshot = new ArrayList<WeakReference<Object>>(listeners);
                        for (WeakReference<Object> weakReference : snapshot) {
                            // Cleared references are only skipped and logged here. No code in this
                            // class removes them from the list until release drops the map.
                            if (weakReference.get() == null) {
                                LogUtils.debug("adsdk", event.getClass().getSimpleName() + " 有被回收的对象！");
                                continue;
                            }
                            Object target = weakReference.get();
                            // Callback methods are looked up again on every dispatch; they are not
                            // cached at registration.
                            List<Method> methods = parseCallBack(target, event.getClass());
                            for (Method method : methods) {
                                try {
                                    method.setAccessible(true);
                                    Class<?> parameterType = method.getParameterTypes()[0];
                                    Object result = null;
                                    if (parameterType == Event.class) {
                                        result = method.invoke(target, event);
                                    } else {
                                        result = method.invoke(target, event);
                                    }
                                    // 回调返回 true 表示事件已被消费，停止分发
                                    if (result != null && result instanceof Boolean && ((Boolean) result)) {
                                        // Returning ends the whole dispatch, so listeners later in
                                        // the list do not receive this event.
                                        return;
                                    }
                                } catch (Exception e) {
                                    // If throwOrFire returns instead of throwing, dispatch goes on
                                    // with the next method.
                                    Excep.throwOrFire(null, new RuntimeException("Error occurs when handle event " + event.getClass().getSimpleName() + " in method " + method.getName() + " of class " + target.getClass().getSimpleName(), e));
                                }
                            }

                        }
                    }
                });
            }
        }
    }

    @Override
    public synchronized ListenerHandler registEvent(Class<? extends Event> event, Object target) {
        if (target == null || event == null) {
            Excep.throwOrFire(null, new NullPointerException("Target or listener cannot be null!"));
            return null;
        }

        if (eventMap == null) {
            eventMap = new HashMap<Class<? extends Event>, List<WeakReference<Object>>>();
        }
        // Called only to check that the target has a matching callback; the result is discarded.
        parseCallBack(target, event);
        List<WeakReference<Object>> listeners = eventMap.get(event);
        if (listeners == null) {
            listeners = new ArrayList<WeakReference<Object>>();
            eventMap.put(event, listeners);
        }
        boolean exist = false;
        Iterator<WeakReference<Object>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<Object> reference = iterator.next();
            // Duplicates are found by identity, so registering the same object twice keeps one
            // entry and returns null the second time.
            if (reference.get() == target) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            listeners.add(new WeakReference<Object>(target));
            LogUtils.debug("adsdk", "registEvent suc(" + listeners.size() + ")" + event.getSimpleName());
            final Class<? extends Event> finalEvent = event;
            final Object finalTarget = target;
            // The handle's regist adds this same event and target again, for example after
            // unregistEvent. It returns null if the pair is already present.
            return new ListenerHandler(event, target) {
                @Override
                public void regist() {
                    registEvent(finalEvent, finalTarget);
                }
            };
        }
        return null;
    }

    @Override
    public synchronized void unregistEvent(Class<? extends Event> event, Object target) {
        if (event == null || target == null) {
            Excep.throwOrFire(null, new NullPointerException("Target or listener cannot be null!"));
            return;
        }
        if (eventMap != null) {
            synchronized (eventMap) {
                List<WeakReference<Object>> listeners = eventMap.get(event);
                if (listeners != null) {
                    for (WeakReference<Object> weakReference : listeners) {
                        if (weakReference.get() == target) {
                            listeners.remove(weakReference);
                            break;
                        }
                    }
                    LogUtils.debug("adsdk", "unregistEvent suc(left " + listeners.size() + ")" + event.getSimpleName());
                    // An emptied list is dropped, so fireEvent finds no entry for this event
                    // class.
                    if (listeners.size() == 0) {
                        eventMap.remove(event);
                        LogUtils.debug("adsdk", "unregistEvent remove " + event.getSimpleName() + " list");
                    }
                }
            }
        }
    }
}
