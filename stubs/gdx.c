/* Stand-in for the native gdx library: an empty libgdx.so, so that System.loadLibrary("gdx") finds it on the JVM. The physics runs in Java (stubs/com/badlogic/gdx/physics/box2d over jbox2d). */
