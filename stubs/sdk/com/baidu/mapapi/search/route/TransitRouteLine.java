/*
 * Stand-in for the Baidu route search (com.baidu.mapapi.search.route), a cloud service: one route
 * and its steps (distance in metres, duration in seconds).
 */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteLine {
	final List<TransitStep> steps = new ArrayList<TransitStep>();

	public List<TransitStep> getAllStep() {
		return steps;
	}

	public int getDistance() {
		int d = 0;
		for (TransitStep s : steps)
			d += s.distance;
		return d;
	}

	public int getDuration() {
		int d = 0;
		for (TransitStep s : steps)
			d += s.duration;
		return d;
	}

	public static class TransitStep {
		/** The SDK's own spelling of the walking step. */
		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WAKLING
		}

		final TransitRouteStepType type;
		final String instructions;
		final int distance, duration;

		TransitStep(TransitRouteStepType type, String instructions, int distance, int duration) {
			this.type = type;
			this.instructions = instructions;
			this.distance = distance;
			this.duration = duration;
		}

		public TransitRouteStepType getStepType() {
			return type;
		}

		public String getInstructions() {
			return instructions;
		}

		public int getDistance() {
			return distance;
		}

		public int getDuration() {
			return duration;
		}
	}
}
