package com.mivorio.dev726867.app852413;

/**
 * An item kept by an ItemStore.
 */
public class Item {
}
