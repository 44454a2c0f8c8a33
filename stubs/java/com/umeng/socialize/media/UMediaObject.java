// Plain stand-in for the Umeng social SDK's UMediaObject: anything setShareMedia accepts.
package com.umeng.socialize.media;

public interface UMediaObject {
}
