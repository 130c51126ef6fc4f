// A small replacement for the jd-alexander LikeButton library (not served here): the listener that
// a LikeButton tells when a tap likes or unlikes it.
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
