/*
 * Matches a server project to one Ring project record by comparing names. The constructor parses
 * each named record's name once and indexes the record by its Ring id. matchRingProject then
 * checks the project's short and full names against every record. It returns an exact match at
 * once, else a lone similar candidate, else the single top-scoring candidate from one similarity
 * list via getMostSimilarProject. It returns null when nothing qualifies or the best score is
 * tied.
 */
package com.jetbrains.teamcity.ring.web.settings.project;

import com.jetbrains.teamcity.ring.RingId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jetbrains.buildServer.serverSide.SProject;
import jetbrains.jetpass.rest.dto.ProjectJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RingProjectMatcher {
    @NotNull
    private final Map<RingId, RingProject> myRingProjects;


    public RingProjectMatcher(@NotNull final Collection<ProjectJSON> ringProjects) {
        myRingProjects = new HashMap<RingId, RingProject>();
        for (ProjectJSON ringProject : ringProjects) {
            final String projectName = ringProject.getName();
            if (projectName != null) {
                // Records without a name are skipped, and records with equal ids collapse to the
                // last one put.
                myRingProjects.put(RingId.createFrom(ringProject), new RingProject(ringProject, ProjectName.parse(projectName)));
            }
        }
    }

    @Nullable
    public ProjectJSON matchRingProject(@NotNull final SProject project) {
        final ProjectName projectName = ProjectName.parse(project.getName());
        final ProjectName projectFullName = ProjectName.parse(project.getFullName());

        final List<RingProject> similarNameProjects = new ArrayList<RingProject>();
        final List<RingProject> similarFullNameProjects = new ArrayList<RingProject>();
        // Map iteration order is unspecified, so if several records are the same as the project,
        // which one is returned is not fixed.
        for (RingProject ringProject : myRingProjects.values()) {
            final ProjectName ringProjectName = ringProject.getProjectName();
            if (ringProjectName.isSameAs(projectName) || ringProjectName.isSameAs(projectFullName)) {
                return ringProject.getProjectJSON();
            }

            if (ringProjectName.isSimilarTo(projectName)) {
                similarNameProjects.add(ringProject);
            }
            if (ringProjectName.isSimilarTo(projectFullName)) {
                similarFullNameProjects.add(ringProject);
            }
        }

        // A lone candidate by short name takes priority over one by full name; e.g. lists of sizes
        // 2 and 1 return the full-name candidate.
        if (similarNameProjects.size() == 1) {
            return similarNameProjects.get(0).getProjectJSON();
        }
        if (similarFullNameProjects.size() == 1) {
            return similarFullNameProjects.get(0).getProjectJSON();
        }
        // Scoring runs only when exactly one list has candidates; when both hold two or more, or
        // both are empty, the method falls through to null.
        if (similarNameProjects.isEmpty()) {
            if (!similarFullNameProjects.isEmpty()) {
                return getMostSimilarProject(similarFullNameProjects, new SimilarityCalculator() {
                    @Override
                    public int computeSimilarity(@NotNull final ProjectName ringProjectName) {
                        return projectName.computeSimilarity(ringProjectName);
                    }
                });
            }
        } else {
            if (similarFullNameProjects.isEmpty()) {
                return getMostSimilarProject(similarNameProjects, new SimilarityCalculator() {
                    @Override
                    public int computeSimilarity(@NotNull final ProjectName ringProjectName) {
                        return ringProjectName.computeSimilarity(projectFullName);
                    }
                });
            }
        }

        return null;
    }

    // Returns null when several projects share the highest similarity.
    @Nullable
    private static ProjectJSON getMostSimilarProject(@NotNull final List<RingProject> similarProjects,
                                                       @NotNull final RingProjectMatcher.SimilarityCalculator similarityCalculator) {
        // Both callers pass only non-empty lists, so empty input signals misuse.
        if (similarProjects.isEmpty()) {
            throw new IllegalArgumentException();
        }

        RingProject mostSimilarRingProject = similarProjects.get(0);
        int maxSimilarity = similarityCalculator.computeSimilarity(mostSimilarRingProject.getProjectName());
        int projectsWithMaxSimilarityCount = 1;
        // One pass keeps the top score and how many candidates reached it, and a higher score
        // resets the count. Scores 5, 5, 7 end with count 1 and the third project wins; scores 3,
        // 5, 5 end with count 2 and give null.
        for (int i = 1; i < similarProjects.size(); i++) {
            final RingProject ringProject = similarProjects.get(i);
            final int similarity = similarityCalculator.computeSimilarity(ringProject.getProjectName());
            if (similarity > maxSimilarity) {
                mostSimilarRingProject = ringProject;
                maxSimilarity = similarity;
                projectsWithMaxSimilarityCount = 1;
            } else if (similarity == maxSimilarity) {
                projectsWithMaxSimilarityCount++;
            }
        }
        return (projectsWithMaxSimilarityCount == 1) ? mostSimilarRingProject.getProjectJSON() : null;
    }


    /**
     * Lets matchRingProject choose which name of the server project each candidate is scored
     * against.
     */
    private interface SimilarityCalculator {
        int computeSimilarity(@NotNull final ProjectName ringProjectName);
    }


    /**
     * Pairs a Ring record with its name parsed once at construction, so matching does not re-parse
     * it for every project.
     */
    protected static class RingProject {
        @NotNull
        private final ProjectJSON myProjectJSON;
        @NotNull
        private final ProjectName myProjectName;


        protected RingProject(@NotNull final ProjectJSON projectJSON, @NotNull final ProjectName projectName) {
            myProjectJSON = projectJSON;
            myProjectName = projectName;
        }

        @Nullable
        public RingId getProjectId() {
            // The id is derived afresh from the record on each call rather than stored.
            return RingId.createFrom(myProjectJSON);
        }

        @NotNull
        public ProjectJSON getProjectJSON() {
            return myProjectJSON;
        }

        @NotNull
        private ProjectName getProjectName() {
            return myProjectName;
        }
    }
}
