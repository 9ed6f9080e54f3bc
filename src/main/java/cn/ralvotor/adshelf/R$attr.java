package cn.ralvotor.adshelf;

/** Included to ensure namespace exists
 */
public final class R$attr {
}
