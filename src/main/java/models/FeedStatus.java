/*
 * Its constant names are the state strings that a feed search sends in ListHolder types.
 */
package models;

/**
 * States a feed entry can be in for the user: archived, waiting for an answer, marked.
 */
public enum FeedStatus {
    ARQUIVADA,
    PENDENCIA,
    MARCADA
}
