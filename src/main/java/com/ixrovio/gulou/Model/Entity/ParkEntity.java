/*
 * Holds the parking-lot rows of a reply as plain beans. The outer class has no members of its own
 * and only wraps the nested ParkPlace type, whose fields are filled through setters and read
 * through getters.
 */
package com.ixrovio.gulou.Model.Entity;

/**
 * Rows of the parking reply.
 */
public class ParkEntity {
    /**
     * A parking lot with its free and total places.
     */
    public static class ParkPlace {
        //停车场id

        private String place_id;

        public void setPlace_id(String place_id) {
            this.place_id = place_id;
        }

        public String getPlace_id() {
            return this.place_id;
        }

        //停车场名称

        private String name;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        //空余车位

        private int num;

        /**
         * Free places are held as a plain int, and nothing here keeps the value between 0 and
         * allnum.
         */
        public void setNum(int num) {
            this.num = num;
        }

        public int getNum() {
            return this.num;
        }

        //总车位

        private int allnum;

        public void setAllnum(int allnum) {
            this.allnum = allnum;
        }

        public int getAllnum() {
            return this.allnum;
        }
    }
}
