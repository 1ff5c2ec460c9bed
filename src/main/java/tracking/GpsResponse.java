package tracking;

import api.ApiResponse;

/**
 * Plain answer (status and message) of a tracking action.
 */
public class GpsResponse extends ApiResponse {
}
