// Plain stand-in for the Umeng social SDK's SocializeEntity: only passed to the share callback.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
