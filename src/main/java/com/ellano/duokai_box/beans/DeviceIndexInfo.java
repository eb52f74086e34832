package com.ellano.duokai_box.beans;

import java.util.List;

/**
 * The device models a clone can pose as (assets/device_list.json). Each entry's Build values are
 * what the clone's AppConfig carries into its process (AppProcess.configProcess).
 */
public class DeviceIndexInfo extends StatusInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * jixing : Pixel 7 (the name shown)
             * brand, manufacturer, model, device, product : the Build fields of that name
             */
            private String jixing;
            private String brand;
            private String manufacturer;
            private String model;
            private String device;
            private String product;

            public String getJixing() {
                return jixing;
            }

            public String getBrand() {
                return brand;
            }

            public String getManufacturer() {
                return manufacturer;
            }

            public String getModel() {
                return model;
            }

            public String getDevice() {
                return device;
            }

            public String getProduct() {
                return product;
            }
        }
    }
}
