/*
 * Application subclass that adds nothing of its own, so all its behaviour comes from
 * BaseApplication.
 */
package com.telnero.app;

import com.bradanix.apps.application.BaseApplication;

public class HSApplocation extends BaseApplication {

}
