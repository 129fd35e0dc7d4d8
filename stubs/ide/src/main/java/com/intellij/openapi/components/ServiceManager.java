// Stand-in for IntelliJ IDEA's ServiceManager: one instance per service; the state of a PersistentStateComponent is
// read from its XML file under the IDE's config folder when the service is created and written by saveAll().
package com.intellij.openapi.components;

import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.intellij.ide.plugins.PluginManager;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new LinkedHashMap<Class<?>, Object>();
    private static final XmlMapper MAPPER = new XmlMapper();

    public static synchronized <T> T getService(Class<T> serviceClass) {
        Object service = SERVICES.get(serviceClass);
        if (service == null) {
            service = PluginManager.create(serviceClass);
            SERVICES.put(serviceClass, service);
            File file = getStorageFile(service);
            if (file != null && file.exists()) {
                PersistentStateComponent component = (PersistentStateComponent) service;
                try {
                    // The state class comes from getState() here, so a null state fails; IntelliJ
                    // takes it from the type argument.
                    component.loadState(MAPPER.readValue(file, component.getState().getClass()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return serviceClass.cast(service);
    }

    public static synchronized void saveAll() throws IOException {
        for (Object service : SERVICES.values()) {
            File file = getStorageFile(service);
            if (file != null) {
                file.getParentFile().mkdirs();
                MAPPER.writeValue(file, ((PersistentStateComponent) service).getState());
            }
        }
    }

    public static File getConfigDir() {
        return new File(System.getProperty("idea.config.path", new File(System.getProperty("user.home"), ".idea-standin").getPath()));
    }

    private static File getStorageFile(Object service) {
        State state = service.getClass().getAnnotation(State.class);
        if (state == null || !(service instanceof PersistentStateComponent)) {
            return null;
        }
        return new File(state.storages()[0].file().replace("$APP_CONFIG$", getConfigDir().getPath()));
    }
}
