// Plain stand-in for the Umeng social SDK's SocializeEntity: the service a share callback came from.
package com.umeng.socialize.bean;

public class SocializeEntity {
	/** The descriptor the service was created with (UMServiceFactory.getUMSocialService). */
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
