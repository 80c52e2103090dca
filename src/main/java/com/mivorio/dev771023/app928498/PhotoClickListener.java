package com.mivorio.dev771023.app928498;

/** Told which photo of an index grid was tapped. */
public interface PhotoClickListener {
    void onPhotoClicked(int index);
}
