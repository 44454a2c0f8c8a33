package com.telnero.app;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Generated from the manifest. Change the permission there, not here.
         */
        public static final String app="getui.permission.GetuiService.com.telnero.app";
    }
}
