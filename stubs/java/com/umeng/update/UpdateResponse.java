// Plain stand-in for the Umeng update SDK's UpdateResponse: only used as a type by the app.
package com.umeng.update;

public class UpdateResponse {
}
