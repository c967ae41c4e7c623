package com.zalveno.appbase.prj.cs.model;

import com.zalveno.appbase.prj.Model;

/**
 * A paged list of programs (paging from ModelListBase).
 */
public class VideoLibraryData extends ModelListBase {

	public static class Program extends Model {
	}
}
