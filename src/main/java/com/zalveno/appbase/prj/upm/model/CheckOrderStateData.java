package com.zalveno.appbase.prj.upm.model;

/**
 * Only the base code and description are parsed for this response.
 */
public class CheckOrderStateData extends ModelBase {
}
