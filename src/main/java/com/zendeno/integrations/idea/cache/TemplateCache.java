/*
 * Keeps an application-level map from run-target keys to resolved CacheValues. resolveTemplate
 * looks up the key, queues a CacheLoadTask on a miss, and returns the string for the JVMPI and
 * INTERPRETED flags of the run data. getState and loadState persist the map to zendeno.xml in the
 * application config, tagged with a checksum built from the executable's path and modification
 * time, and saved entries are discarded when that checksum no longer matches. A static bypass
 * flag, shared with CacheLoadTask and CacheValues, changes how several loops end.
 */
package com.zendeno.integrations.idea.cache;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.runner.ProfilerRunData;
import com.zendeno.integrations.idea.runner.ProfilingRunner;
import com.zendeno.integrations.idea.runner.RunTarget;
import com.zendeno.integrations.idea.util.ProfilerBundle;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "TemplateCache", storages = { @Storage(id = "zendeno", file = "$APP_CONFIG$/zendeno.xml") })
public class TemplateCache implements PersistentStateComponent<CacheState> {

    // Filled by loadState and CacheLoadTask, and emptied by clear.
    private final Map<String, CacheValues> templates = new HashMap<>();

    private static final String[] STRINGS = { decode(""), decode("") };

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // Returns the instance registered with the platform's service manager.
    public static TemplateCache getInstance() {
        return ServiceManager.getService(TemplateCache.class);
    }

    @Override
    public CacheState getState() {
        CacheState cacheState = new CacheState();
        // A zero checksum means no executable is configured or its file is missing, so the saved
        // state then has no entries.
        cacheState.checksum = computeChecksum();

        // Do not persist invalid data
        if (cacheState.checksum == 0) {
            return cacheState;
        }

        // Each option is stored under its enum name; with bypass set, the method returns after the
        // first option of the first key, and that entry is never added.
        for (String key : templates.keySet()) {
            CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.name = key;
            for (CacheOption cacheOption : CacheOption.values()) {
                cacheEntry.map.put(cacheOption.name(), templates.get(key).get(cacheOption));
                if (bypass) {
                    return cacheState;
                }
            }
            cacheState.entries.add(cacheEntry);
        }

        return cacheState;
    }

    @Override
    public void loadState(CacheState cacheState) {
        // Check if the data can be loaded (i.e., the checksum matches)
        long actualChecksum = computeChecksum();

        // For example, touching the executable after saving changes its lastModified, so nothing
        // is loaded and entries are rebuilt on demand.
        if (cacheState.checksum != actualChecksum) {
            return;
        }

        for (CacheEntry cacheEntry : cacheState.entries) {
            CacheValues cacheValues = new CacheValues();
            for (CacheOption cacheOption : CacheOption.values()) {
                cacheValues.set(cacheOption, cacheEntry.map.get(cacheOption.name()));
                if (bypass) {
                    return;
                }
            }
            // Entries with a missing or empty option are dropped here, so resolveTemplate queues a
            // fresh load for them.
            if (cacheValues.isComplete()) {
                templates.put(cacheEntry.name, cacheValues);
            }
        }
    }

    /**
     * Checks whether the template for the specified run data was already resolved. If not, queues a task that resolves it.
     */
    @Nullable
    public <T extends ProfilerRunData<?>> String resolveTemplate(ProfilingRunner<T> valueProvider, @Nullable Sdk sdk, @NotNull Project project, T runData) {
        // The descriptor is derived from the run data for the given SDK and project; an invalid
        // one yields null and no load is queued.
        RunTarget descriptor = runData.getJavaSdkHome(sdk, project);

        if (!descriptor.isValid()) {
            return null;
        }

        // The lookup that follows sees the task's result only if it has been stored by then;
        // otherwise the method returns null.
        if (!templates.containsKey(descriptor.getKey())) {
            queueLoad(valueProvider, sdk, project, runData, descriptor);
        }

        CacheValues cacheValues = templates.get(descriptor.getKey());
        return cacheValues != null ? cacheValues.get(CacheOption.of(runData.JVMPI, runData.INTERPRETED)) : null;
    }

    public void clear() {
        templates.clear();
    }

    /**
     * The cache data is invalidated if the executable changes or when the file was modified after creation of the cache data.
     */
    private long computeChecksum() {
        // Adding the path's hash to the modification time means that either a different path or a
        // newer file gives a different value.
        String executable = ConfigUtil.getExecutable();
        if (executable != null) {
            File file = new File(executable);
            if (file.exists()) {
                return executable.hashCode() + file.lastModified();
            }
        }

        return 0;
    }

    private <T extends ProfilerRunData<?>> void queueLoad(ProfilingRunner<T> valueProvider, Sdk sdk, Project project, T runData, RunTarget descriptor) {
        // The task is created as not cancellable, and it receives the same project both as its
        // owner and as the project used to build options.
        new CacheLoadTask(this, project, ProfilerBundle.message(STRINGS[1]), false, descriptor, valueProvider, sdk, project, runData).queue();
    }

    // This package-level accessor lets CacheLoadTask write to the private map.
    static Map<String, CacheValues> getTemplates(TemplateCache cache) {
        return cache.templates;
    }

    // The flag is static and therefore shared across the process, and it is not persisted;
    // CacheLoadTask's constructor toggles it.
    public static boolean bypass;
}
