// Stand-in for the IM SDK (registry of extension modules; starts empty).
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static final RongExtensionManager sInstance = new RongExtensionManager();
    /**
     * Starts empty; the SDK's init registers its default module by itself, and this stub never
     * does.
     */
    private final List<IExtensionModule> mModules = new ArrayList<>();

    public static RongExtensionManager getInstance() {
        return sInstance;
    }

    public void registerExtensionModule(IExtensionModule module) {
        mModules.add(module);
    }

    public List<IExtensionModule> getExtensionModules() {
        return mModules;
    }
}
