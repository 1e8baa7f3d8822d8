/*
 * Keeps a static registry that maps a protocol name to a target object, its class and a callback
 * method name, so messages from the web app can be routed to native code by name. addProtocol
 * stores or replaces an entry, and clearProtocol drops it. callProtocol looks the entry up and
 * calls the named method by reflection, passing one String. The map is a plain HashMap shared by
 * all callers.
 */
package com.norvevik.webapp.app;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 跟webapp交互管理类
 */
public class WebProtocolManager {

    /**
     * webapp交互缓存
     */
    private static Map<String, ProtocolDTO> protocolMap = new HashMap<String, WebProtocolManager.ProtocolDTO>();

    /**
     * 添加交互缓存
     * @param protocolName
     * @param callClass
     * @param invoke
     * @param funName
     */
    public static void addProtocol(String protocolName, Class<?> callClass, Object invoke, String funName){
        ProtocolDTO newProtocol = new ProtocolDTO();
        newProtocol.setCallClass(callClass);
        newProtocol.setInvoke(invoke);
        newProtocol.setResponseFunName(funName);
        // put replaces any earlier entry under the same name; the DTO's protocalName is left at
        // its empty default.
        protocolMap.put(protocolName, newProtocol);
    }

    /**
     * 清除交互缓存
     * @param protocolName
     */
    public static void clearProtocol(String protocolName){
        // Removing a name that is not registered does nothing.
        protocolMap.remove(protocolName);
    }

    /**
     * 触发交互事件
     * @param protocolName
     * @param par
     * @return 是否调用成功
     */
    public static boolean callProtocol(String protocolName, String par){
        boolean called = false;
        // An unknown name skips the call and returns false.
        ProtocolDTO protocolDTO = protocolMap.get(protocolName);
        if(protocolDTO != null){
            try {
                Class<?> classType = protocolDTO.getCallClass();
                // getMethod finds only public methods, inherited ones included, whose single
                // parameter is exactly String; for example funName "onResult" needs a public
                // onResult(String) on callClass.
                Method callbackMethod = classType.getMethod(protocolDTO.getResponseFunName(), new Class[]{String.class});
                // The callback's return value is ignored; an exception it throws arrives wrapped
                // in InvocationTargetException, is printed, and leaves called false.
                callbackMethod.invoke(protocolDTO.getInvoke(), new Object[]{par});
                called = true;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return called;
    }

    /**
     * 交互DTO
     */
    public static class ProtocolDTO {
        public ProtocolDTO() {
            super();
        }

        /**
         * 事件名称
         */
        public String protocalName = "";

        /**
         * 回调方法名称
         */
        public String responseFunName = "";

        /**
         * 回调调用类
         */
        public Object invoke = null;

        /**
         * 调用类类型
         */
        public Class<?> callClass;

        /**
         * invoke is the receiver handed to Method.invoke; for a static callback it may be null.
         */
        public Object getInvoke() {
            return invoke;
        }

        public void setInvoke(Object invoke) {
            this.invoke = invoke;
        }

        public Class<?> getCallClass() {
            return callClass;
        }

        public void setCallClass(Class<?> callClass) {
            this.callClass = callClass;
        }

        public String getProtocalName() {
            return protocalName;
        }

        public void setProtocalName(String protocalName) {
            this.protocalName = protocalName;
        }

        public String getResponseFunName() {
            return responseFunName;
        }

        public void setResponseFunName(String responseFunName) {
            this.responseFunName = responseFunName;
        }
    }
}
