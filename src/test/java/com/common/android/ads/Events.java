/*
 * Builds a dynamic Proxy for any listener interface that turns each call into a string and returns
 * null, which suits only void callbacks.
 */
package com.common.android.ads;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Listeners for the tests and the example: each callback is handed on as its name and
 * arguments, such as "onBannerFailed [NO_FILL]".
 */
public final class Events {
	public static <T> T listener(Class<T> type, Consumer<String> sink) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			// A no-argument method receives null args and yields just its name, for example
			// onBannerLoaded; otherwise the arguments follow in brackets.
			sink.accept(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
			return null;
		}));
	}
}
