package org.pritalor.playerspeedapi;

/**
 * Config Class. Reads the plugin settings from config.yml.
 */
class Config {
    private final PlayerSpeedAPI plugin;
    private float step;

    Config(PlayerSpeedAPI plugin) {
        this.plugin = plugin;
    }

    /**
     * Write the default config.yml on the first start and read the settings.
     */
    void init() {
        plugin.saveDefaultConfig();
        // Read once here; edits to config.yml take effect only on the next init.
        step = (float) plugin.getConfig().getDouble("step");
    }

    /**
     * Speed change in one run of the speed changer.
     *
     * @return step value.
     */
    float getStep() {
        return step;
    }
}
