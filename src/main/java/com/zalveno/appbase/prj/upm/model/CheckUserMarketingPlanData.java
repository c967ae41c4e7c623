/*
 * Adds nothing to ModelBase, so a reply yields only its code and description.
 */
package com.zalveno.appbase.prj.upm.model;

public class CheckUserMarketingPlanData extends ModelBase {
}
