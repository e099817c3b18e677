/*
 * Chooses a Dispatcher implementation class name by application and instantiates it reflectively
 * through its no-argument constructor, so each class only has to be present at run time. Class
 * loading and instantiation failures are rethrown as DispatcherException wrapping the cause.
 */
package com.dalralin.web.dispatcher;

public class DispatcherFactory {
    public static Dispatcher dispatcher(Dispatcher.Application application) throws DispatcherException {
        Dispatcher dispatcher = null;

        try {
            // A null application makes the enum switch throw NullPointerException before any class
            // is loaded.
            switch (application) {
                case CDP:
                    dispatcher = (Dispatcher) Class.forName("com.dalralin.backup.server.dispatcher.DispatcherImpl")
                            .newInstance();
                    break;
                case DCC:
                    dispatcher = (Dispatcher) Class.forName("com.dalralin.control.dispatcher.DispatcherImpl")
                            .newInstance();
                    break;
                // Any application other than CDP gets the same implementation as DCC.
                default:
                    dispatcher = (Dispatcher) Class.forName("com.dalralin.control.dispatcher.DispatcherImpl")
                            .newInstance();
            }

            return dispatcher;
        } catch (ClassNotFoundException ex) {
            throw new DispatcherException(ex);
        } catch (InstantiationException ex) {
            throw new DispatcherException(ex);
        } catch (IllegalAccessException ex) {
            throw new DispatcherException(ex);
        }
    }
}
