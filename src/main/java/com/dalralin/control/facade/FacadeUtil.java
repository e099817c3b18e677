/*
 * Returns the facade for a POJO class by looking up its facade class and invoking that class's
 * static no-argument getInstance through reflection. Only Group and User are registered, in the
 * static block, and the map is not changed afterwards; any other class raises RuntimeException.
 * Every reflective failure becomes a RuntimeException naming the facade class, without the
 * original exception attached as cause.
 */
package com.dalralin.control.facade;

import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.POJO;
import com.dalralin.control.dao.pojo.User;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class FacadeUtil {
    private static Map<Class<? extends POJO<?>>,Class<? extends Facade<?,?>>> facadeMap = new HashMap<>();
    static{
        facadeMap.put(Group.class, GroupFacade.class);
        facadeMap.put(User.class, UserFacade.class);
    }
    @SuppressWarnings("unchecked")
    public static Facade<?,?> getFacade(Class<? extends POJO<?>> pojoClass){
        Class<? extends Facade<?,?>> facadeClazz = facadeMap.get(pojoClass);
        if(facadeClazz==null){
            throw new RuntimeException("Unknown facade class " + pojoClass.getSimpleName());
        }
        try {
            // getMethod finds only public methods; invoke gets a null receiver because getInstance
            // is static, and for GroupFacade it returns that class's lazily created singleton.
            Method method = facadeClazz.getMethod("getInstance");
            return (Facade<?,?>)method.invoke(null);
        }catch (NoSuchMethodException ex){
            throw new RuntimeException(facadeClazz.getSimpleName() + ".getInstance() method not found");
        }catch (SecurityException ex){
            throw new RuntimeException("SecurityException while calling " + facadeClazz.getSimpleName() + ".getInstance()");
        }catch(IllegalAccessException ex){
            throw new RuntimeException("IllegalAccessException while calling " + facadeClazz.getSimpleName() + ".getInstance()");
        }catch(IllegalArgumentException ex){
            throw new RuntimeException("IllegalArgumentException while calling " + facadeClazz.getSimpleName() + ".getInstance()");
        }catch(InvocationTargetException ex){
            throw new RuntimeException("InvocationTargetException while calling " + facadeClazz.getSimpleName() + ".getInstance()");
        }
    }
}
