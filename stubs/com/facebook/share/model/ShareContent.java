// Stand-in for the Facebook SDK's ShareContent: the common base of link and photo content; its
// toString() tells what is shared.
package com.facebook.share.model;

public abstract class ShareContent {
}
