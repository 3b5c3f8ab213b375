/*
 * Interface with no members; FadeImageView keeps a field of this type.
 */
package com.uc.videoflow.channel.widget.image;

public interface ImageHolder {

}
