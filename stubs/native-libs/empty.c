/*
 * Stand-in for the app's native libraries libaes, libdu, libmsaoaidsec and libbestip, which are not
 * here: an empty shared library built for this machine under each name, so that the code's
 * System.loadLibrary calls succeed. It defines no functions: a native method of the app called
 * through it fails as it would without the library (the key that libaes hides stays hidden).
 */
