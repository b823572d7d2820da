package com.lorlatix.smoke.dto;

/**
 * A member of a worker's team. No member is read yet.
 */
public class WorkerRecruitDto {
}
