/*
 * Empty class declaring no fields, though its param counterpart has two.
 */
package com.seldanix.dto.sign;

public class VelletixAssessmentResultSignDto {

}
