// The stand-in host's transforming class loader: defines every class of the class path itself,
// child-first and through the mixin transformer, except the JDK's, Mixin's, ASM's and the host
// start's, which stay with the parent.
package host;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameLoader extends ClassLoader {
	private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.", "host."};
	IMixinTransformer transformer;

	GameLoader(ClassLoader parent) {
		super(parent);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null) {
				return loaded;
			}
			byte[] bytes = parentFirst(name) ? null : classBytes(name);
			if (bytes == null) {
				return super.loadClass(name, resolve);
			}
			if (transformer != null) {
				bytes = transformer.transformClassBytes(name, name, bytes);
			}
			return defineClass(name, bytes, 0, bytes.length);
		}
	}

	private static boolean parentFirst(String name) {
		for (String prefix : PARENT_FIRST) {
			if (name.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	byte[] classBytes(String name) {
		try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}
}
