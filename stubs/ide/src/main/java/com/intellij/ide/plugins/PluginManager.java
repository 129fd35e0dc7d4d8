// Stand-in for IntelliJ IDEA's plug-in loading: reads a plug-in's META-INF/plugin.xml and creates what it registers
// (application components, application services and the extensions, kept by their element's name).
package com.intellij.ide.plugins;

import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.components.ServiceManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class PluginManager {
    private static final Map<String, List<Object>> EXTENSIONS = new HashMap<String, List<Object>>();
    private static final List<ApplicationComponent> COMPONENTS = new ArrayList<ApplicationComponent>();

    /**
     * @return the id the plug-in's descriptor gives
     */
    public static String readPluginId(ClassLoader loader) throws Exception {
        return readDescriptor(loader).getChildText("id");
    }

    public static void loadPlugin(ClassLoader loader) throws Exception {
        Element descriptor = readDescriptor(loader);
        for (Object component : descriptor.getChild("application-components").getChildren("component")) {
            String name = ((Element) component).getChildText("implementation-class");
            ApplicationComponent instance = (ApplicationComponent) create(loader.loadClass(name));
            instance.initComponent();
            COMPONENTS.add(instance);
            System.out.println("Component " + instance.getComponentName() + " initialized");
        }
        for (Object extension : descriptor.getChild("extensions").getChildren()) {
            Element element = (Element) extension;
            if (element.getName().equals("applicationService")) {
                // Creates each application service while the plug-in loads. IntelliJ IDEA creates
                // services lazily, on the first request.
                ServiceManager.getService(loader.loadClass(element.getAttributeValue("serviceImplementation")));
            } else {
                getExtensions(element.getName()).add(create(loader.loadClass(element.getAttributeValue("implementation"))));
            }
            System.out.println("Registered " + element.getName() + " " + element.getAttributes().get(0));
        }
    }

    public static List<Object> getExtensions(String name) {
        if (!EXTENSIONS.containsKey(name)) {
            EXTENSIONS.put(name, new ArrayList<Object>());
        }
        return EXTENSIONS.get(name);
    }

    public static void disposeComponents() {
        for (ApplicationComponent component : COMPONENTS) {
            component.disposeComponent();
        }
    }

    /**
     * Creates a registered class with its constructor without parameters, whatever its access.
     */
    public static <T> T create(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            // Only a constructor without parameters is used. IntelliJ IDEA can also inject
            // dependencies through constructor parameters.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    private static Element readDescriptor(ClassLoader loader) throws Exception {
        return new SAXBuilder().build(loader.getResource("META-INF/plugin.xml")).getRootElement();
    }
}
