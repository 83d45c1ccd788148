package net.seltetec.tukkomi.gakuen.hunter;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
	public final static boolean DEBUG = false;
}
