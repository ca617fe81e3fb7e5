package org.cocos2dx.javascript.util;

import java.util.List;

/**
 * The list of hole-punch screen models in res/raw/digholescreen.json.
 */
public class DigHoleScreenBean {
    private List<device> devices;

    public List<device> getDevices() {
        return devices;
    }

    public static class device {
        private String model;

        public String getModel() {
            return model;
        }
    }
}
