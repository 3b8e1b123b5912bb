package com.ixrovio.gulou.Model.Entity;

/**
 * Rows of the canteen reply: dishes of a meal and the canteens to pick from.
 */
public class CanteenEntity {
    /**
     * A dish on one of the four daily menus.
     */
    public static class DailyList {
        //菜品id

        private String menu_id;

        /**
         * Ids are kept as Strings, so they are compared as text, not as numbers.
         */
        public void setMenu_id(String menu_id) {
            this.menu_id = menu_id;
        }

        public String getMenu_id() {
            return this.menu_id;
        }

        //菜品名称

        private String dishes;

        public void setDishes(String dishes) {
            this.dishes = dishes;
        }

        public String getDishes() {
            return this.dishes;
        }
    }

    /**
     * A canteen in the picker.
     */
    public static class CanteenList {
        //食堂id

        private String canteen_id;

        public void setCanteen_id(String canteen_id) {
            this.canteen_id = canteen_id;
        }

        /**
         * getters return the stored value with no defaults, so an unset id is null.
         */
        public String getCanteen_id() {
            return this.canteen_id;
        }

        //食堂名称

        private String address_name;

        /**
         * Per its field comment, address_name holds the canteen's name, shown next to its
         * canteen_id.
         */
        public void setAddress_name(String address_name) {
            this.address_name = address_name;
        }

        public String getAddress_name() {
            return this.address_name;
        }
    }
}
