// A stand-in for the LikeButton library's listener (com.like, not served here): told when the user likes or unlikes.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
