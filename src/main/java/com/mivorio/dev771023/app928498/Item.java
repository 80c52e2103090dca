package com.mivorio.dev771023.app928498;

/** An element of an ItemStore. */
public interface Item {
}
