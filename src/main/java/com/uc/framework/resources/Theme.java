package com.uc.framework.resources;

/** The current theme: its colours and images by name (see {@link ResourceStrings}). */
public class Theme extends ResourceStrings {
}
